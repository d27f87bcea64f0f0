/*
 * Replaces LinearSnapHelper's centring with edge alignment: findSnapView picks the item nearest
 * the chosen edge and calculateDistanceToFinalSnap measures how far it sits from the padded edge.
 * Centre gravity, or a layout manager that is not a LinearLayoutManager in findSnapView, falls
 * back to the parent. A scroll listener added at attach time tracks each scroll and reports the
 * snapped position once the list comes to rest.
 */
package app.brabelio.editor.snap;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the list's items to its start edge (START or TOP) or end edge (END or BOTTOM); any other
 * gravity snaps to the centre, as LinearSnapHelper does. The listener, if given, hears the
 * adapter position of the item a scroll has settled on.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    public interface SnapListener {
        void onSnap(int position);
    }

    private final int gravity;
    /**
     * With false, a list whose far end is already fully in view is left where it is.
     */
    private final boolean snapLastItem;
    private final SnapListener listener;
    /**
     * True from the first non-idle scroll state until the next idle one, so only an idle state
     * that ends a scroll triggers onSnap.
     */
    private boolean scrolling;

    public GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener listener) {
        this.gravity = gravity;
        this.snapLastItem = snapLastItem;
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // The scroll listener is added only when there is a listener to report to; super then
        // attaches the snapping itself.
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        scrolling = true;
                    } else if (scrolling) {
                        scrolling = false;
                        View snapView = findSnapView(view.getLayoutManager());
                        // Views with no adapter position, such as ones being removed, are not
                        // reported.
                        if (snapView != null && view.getChildAdapterPosition(snapView) != RecyclerView.NO_POSITION) {
                            listener.onSnap(view.getChildAdapterPosition(snapView));
                        }
                    }
                }
            });
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!snapsToEdge()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = getHelper(layoutManager);
        int[] out = new int[2];
        // Only the scroll axis gets a distance, the other stays 0. Snapping to the start with the
        // item's start at 40 and 16 of padding gives 24, scrolling forward 24 to line it up; a
        // start at 10 gives -6, scrolling back.
        out[layoutManager.canScrollHorizontally() ? 0 : 1] = snapsToStart()
                ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        return out;
    }

    /**
     * The edge item if at least half of it is in view, otherwise its neighbour further in.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapsToEdge() || !(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHelper(layoutManager);
        boolean toStart = snapsToStart();
        int position = toStart ? linearLayoutManager.findFirstVisibleItemPosition() : linearLayoutManager.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        // With START gravity this checks that the last item is fully visible, with END that the
        // first one is.
        boolean farEndInView = toStart
                ? linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                : linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        if (farEndInView && !snapLastItem) {
            return null;
        }
        View child = layoutManager.findViewByPosition(position);
        // How much of the edge item lies inside the padded area. With START, an item 200 long
        // whose end is at 120 with padding 16 shows 104; twice that is 208, at least 200, so it is
        // chosen. With its end at 90 it shows 74, 148 is under 200, and the next item is taken.
        int visible = toStart
                ? helper.getDecoratedEnd(child) - helper.getStartAfterPadding()
                : helper.getEndAfterPadding() - helper.getDecoratedStart(child);
        if (visible * 2 >= helper.getDecoratedMeasurement(child)) {
            return child;
        }
        return layoutManager.findViewByPosition(toStart ? position + 1 : position - 1);
    }

    private boolean snapsToEdge() {
        // Gravity.LEFT and RIGHT are different constants from START and END, so they fall through
        // to centre snapping.
        return snapsToStart() || gravity == Gravity.END || gravity == Gravity.BOTTOM;
    }

    private boolean snapsToStart() {
        return gravity == Gravity.START || gravity == Gravity.TOP;
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // A list that can scroll horizontally is measured horizontally, matching the index chosen
        // in calculateDistanceToFinalSnap.
        return layoutManager.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(layoutManager) : OrientationHelper.createVerticalHelper(layoutManager);
    }
}
