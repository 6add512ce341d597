package com.fennelio.mytrolley.util.swipetodelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row that slides sideways to reveal an area behind it. It takes two children: the first is the
 * revealed area, kept at the end (right) edge, and the second is the main row drawn over it. The
 * main row is dragged towards the start edge by up to the revealed area's width; on release it
 * settles open or closed.
 */
public class SwipeRevealLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View mainView;
    private View secondaryView;

    /**
     * Where the main row sits before any drag, and how far it is dragged from there (0 or less).
     */
    private int mainBaseLeft;
    private int dragOffset;
    private boolean opened;
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            secondaryView = null;
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findChildren();
        if (mainView == null) {
            return;
        }
        if (secondaryView != null) {
            int end = getWidth() - getPaddingRight();
            secondaryView.layout(end - secondaryView.getMeasuredWidth(), secondaryView.getTop(),
                    end, secondaryView.getBottom());
        }
        mainBaseLeft = mainView.getLeft();
        // A drag or settle in progress keeps its offset; otherwise the row shows its state.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            dragOffset = opened ? -revealWidth() : 0;
        }
        mainView.offsetLeftAndRight(dragOffset);
    }

    private int revealWidth() {
        return secondaryView == null ? 0 : secondaryView.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Shows the revealed area at once, without animation.
     */
    public void open() {
        dragHelper.abort();
        setOpened(true);
        requestLayout();
    }

    /**
     * Hides the revealed area at once, without animation.
     */
    public void close() {
        dragHelper.abort();
        setOpened(false);
        requestLayout();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    private void setOpened(boolean opened) {
        boolean changed = this.opened != opened;
        this.opened = opened;
        if (changed && swipeListener != null) {
            swipeListener.onStateChanged(opened);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView && revealWidth() > 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Keeps the list from taking over the gesture once the row is being dragged.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(mainBaseLeft - revealWidth(), Math.min(left, mainBaseLeft));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return revealWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dragOffset = left - mainBaseLeft;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            if (Math.abs(xvel) > dragHelper.getMinVelocity()) {
                open = xvel < 0;
            } else {
                open = -dragOffset > revealWidth() / 2;
            }
            int target = open ? mainBaseLeft - revealWidth() : mainBaseLeft;
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            } else {
                setOpened(open);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && mainView != null) {
                setOpened(dragOffset != 0);
            }
        }
    }

    /**
     * Told when a swipe opens or closes the row.
     */
    public interface SwipeListener {
        void onStateChanged(boolean opened);
    }
}
