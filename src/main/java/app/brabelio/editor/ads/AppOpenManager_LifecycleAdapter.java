package app.brabelio.editor.ads;

import androidx.lifecycle.e;
import androidx.lifecycle.f_2;
import androidx.lifecycle.j_2;
import androidx.lifecycle.o;

/**
 * Forwards only ON_START to target.onStart(). Every other event is ignored.
 */
public class AppOpenManager_LifecycleAdapter implements e {
  final AppOpenManager target;

  AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    target=appOpenManager;
  }

  @Override
  public void a(final j_2 owner, final f_2.b event, boolean onAny, o logger) {
    boolean hasLogger=logger != null ? true:false;
    // Calls with onAny set never reach target.
    if (onAny) {
      return;
    }
    if(event == f_2.b.ON_START) {
      // With a logger, the call runs only if logger.a("onStart", 1) returns true. Without one it
      // always runs.
      if (!hasLogger || logger.a("onStart",1)) {
        target.onStart();
      }
      return;
    }
  }
}
