/*
 * A LinearLayoutManager whose smooth scrolls each build a new CenterSmoothScroller from the
 * calling RecyclerView's context, aim it at the requested adapter position, and pass it to
 * startSmoothScroll.
 */
package app.brabelio.editor;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Holds the scroller from the latest smoothScrollToPosition call and is replaced on every
     * call.
     */
    private CenterSmoothScroller scroller;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    protected CenterLayoutManager() {
        super(null);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {
        protected CenterSmoothScroller(Context context) {
            super(context);
        }
    }
}
