package app.brabelio.editor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    private CenterSmoothScroller scroller;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    protected CenterLayoutManager() {
        super(null);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {
        protected CenterSmoothScroller() {
            super(null);
        }
    }
}
