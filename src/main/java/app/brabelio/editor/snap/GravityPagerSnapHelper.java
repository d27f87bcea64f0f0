/*
 * Keeps PagerSnapHelper's own fling handling but hands its two geometry questions, which view to
 * snap to and how far to move it, to a private GravitySnapHelper built with the same gravity.
 */
package app.brabelio.editor.snap;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves at most one item per fling, as PagerSnapHelper does, and lines the item up by the given
 * gravity, as GravitySnapHelper does.
 */
public class GravityPagerSnapHelper extends PagerSnapHelper {
    /**
     * Never attached to a list and built without a listener, so only its geometry methods are
     * used.
     */
    private final GravitySnapHelper gravitySnapHelper;

    public GravityPagerSnapHelper(int gravity) {
        this.gravitySnapHelper = new GravitySnapHelper(gravity);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return gravitySnapHelper.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return gravitySnapHelper.findSnapView(layoutManager);
    }
}
