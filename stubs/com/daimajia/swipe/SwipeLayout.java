// Stand-in for the swipe-layout library, which no registry here serves: a horizontal drag on the
// surface (the last child) pulls out the bottom view added for that edge; let go past half of it
// and the row stays open, so its buttons can be pressed, else it closes.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        PullOut
    }

    /**
     * The library's DragEdge also has Top and Bottom; this stub offers only horizontal edges.
     */
    public enum DragEdge {
        Left, Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> bottomViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    /** How far the surface stands right (positive) or left (negative) of its place. */
    private int offset;
    private int downOffset;
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The bottom views always travel with the surface (pull-out), the one mode the app uses. */
    public void setShowMode(ShowMode showMode) {
    }

    public void addDrag(DragEdge edge, View child) {
        bottomViews.put(edge, child);
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void close() {
        if (offset != 0) {
            for (SwipeListener listener : new ArrayList<>(listeners)) listener.onStartClose(this);
            settle(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        getSurfaceView().offsetLeftAndRight(offset);
        View leftView = bottomViews.get(DragEdge.Left);
        if (leftView != null) {
            leftView.layout(offset - leftView.getMeasuredWidth(), 0, offset, bottom - top);
        }
        View rightView = bottomViews.get(DragEdge.Right);
        if (rightView != null) {
            rightView.layout(width + offset, 0, width + offset + rightView.getMeasuredWidth(), bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downOffset = offset;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                int target = downOffset + (int) (event.getX() - downX);
                if (offset == 0 && target != 0) {
                    for (SwipeListener listener : new ArrayList<>(listeners)) listener.onStartOpen(this);
                }
                moveTo(target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0 || downOffset != 0) {
                    // Velocities are always reported as zero here, whereas the library passes the
                    // measured release speed.
                    for (SwipeListener listener : new ArrayList<>(listeners)) listener.onHandRelease(this, 0, 0);
                    View edgeView = bottomViews.get(offset > 0 ? DragEdge.Left : DragEdge.Right);
                    settle(edgeView != null && Math.abs(offset) * 2 > edgeView.getWidth());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void settle(boolean open) {
        View edgeView = bottomViews.get(offset > 0 ? DragEdge.Left : DragEdge.Right);
        // The surface jumps to its end place at once; the library animates the slide.
        moveTo(open ? Integer.signum(offset) * edgeView.getWidth() : 0);
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (open) listener.onOpen(this);
            else listener.onClose(this);
        }
    }

    /** Moves the surface and both bottom views together, no further than the bottom view allows. */
    private void moveTo(int target) {
        View leftView = bottomViews.get(DragEdge.Left);
        View rightView = bottomViews.get(DragEdge.Right);
        target = Math.max(rightView == null ? 0 : -rightView.getWidth(), Math.min(leftView == null ? 0 : leftView.getWidth(), target));
        int delta = target - offset;
        offset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(delta);
        }
        invalidate();
        for (SwipeListener listener : new ArrayList<>(listeners)) listener.onUpdate(this, offset, 0);
    }
}
