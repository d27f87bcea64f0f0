/*
 * Forwards lifecycle events to AppOpenManager for the androidx lifecycle runtime. Only ON_START is
 * handled, by calling target.onStart(). A call flagged onAny returns at once, and every other
 * event does nothing.
 */
package app.brabelio.editor.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager target;

  AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    target=appOpenManager;
  }

  @Override
  public void callMethods(final LifecycleOwner owner, final Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger=logger != null ? true:false;
    if (onAny) {
      return;
    }
    if(event == Lifecycle.Event.ON_START) {
      // With a logger, the call runs only if logger.approveCall("onStart", 1) returns true.
      // Without one it always runs.
      if (!hasLogger || logger.approveCall("onStart",1)) {
        target.onStart();
      }
      return;
    }
  }
}
