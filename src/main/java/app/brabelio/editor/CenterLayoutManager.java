package app.brabelio.editor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    private CenterSmoothScroller scroller;

    @Override
    public void I1(RecyclerView recyclerView, RecyclerView.b0 state, int position) {
        scroller.p(position);
        J1(scroller);
    }

    protected CenterLayoutManager() {
        super(null);
    }

    private class CenterSmoothScroller extends androidx.recyclerview.widget.g_2 {
        protected CenterSmoothScroller() {
            super(null);
        }
    }
}
