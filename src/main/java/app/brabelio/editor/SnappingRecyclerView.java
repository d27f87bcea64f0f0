/*
 * Extends RecyclerView so that a LinearSnapHelper attached in the constructor settles scrolling on
 * one item. During scrolling it can rescale the children by their distance from the centre. When
 * scrolling stops it tells a Listener which adapter position is centred. getCurrentPosition and
 * onScrolled measure distance the same way, from each child's horizontal midpoint to half the
 * view's width. setScalingEnabled and setListener can be called at any time and take effect on the
 * next scroll event.
 */
package app.brabelio.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal carousel that snaps the nearest item to its centre. With scaling on, items shrink
 * toward 0.9 as they move one item width away from the centre, so the side items look smaller
 * than the centred one.
 */
public class SnappingRecyclerView extends RecyclerView {

    /**
     * Hears the adapter position of the centred item when a scroll settles on a new one.
     */
    public interface Listener {
        default void onPositionChange(int position) {
        }
    }

    private boolean scalingEnabled;
    private Listener listener;
    /**
     * Starts as NO_POSITION, so the first settled position is always reported. A later settle on
     * the same item is not reported again.
     */
    private int lastPosition = NO_POSITION;

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setScalingEnabled(boolean scalingEnabled) {
        this.scalingEnabled = scalingEnabled;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Adapter position of the child whose centre is nearest the carousel's centre, or NO_POSITION
     * while there is no child.
     */
    public int getCurrentPosition() {
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance in pixels between the child's midpoint and the carousel's midpoint. When
            // two children are equally near, the earlier child index wins because the comparison
            // is strict.
            float distance = Math.abs(getWidth() / 2f - (child.getLeft() + child.getRight()) / 2f);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest == null ? NO_POSITION : getChildAdapterPosition(nearest);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Scales change only in scroll callbacks, so items keep their current scale until a scroll
        // event arrives.
        if (scalingEnabled) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float distance = Math.abs(getWidth() / 2f - (child.getLeft() + child.getRight()) / 2f);
                // Distance is measured in child widths and capped at one. For example, a 300 px
                // wide child 150 px off centre gets 1 - 0.1 * 0.5 = 0.95, and one 300 px or more
                // away gets 0.9. Math.max(1, ...) keeps a zero-width child from dividing by zero.
                float scale = 1.0f - 0.1f * Math.min(1.0f, distance / Math.max(1, child.getWidth()));
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reporting waits for the idle state, so intermediate positions passed during a fling or
        // snap are never reported.
        if (state == SCROLL_STATE_IDLE && listener != null) {
            int position = getCurrentPosition();
            if (position != NO_POSITION && position != lastPosition) {
                lastPosition = position;
                listener.onPositionChange(position);
            }
        }
    }
}
