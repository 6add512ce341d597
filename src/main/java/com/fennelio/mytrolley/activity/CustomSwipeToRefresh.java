package com.fennelio.mytrolley.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that ignores horizontal swipes, so only a vertical swipe
 * triggers the refresh action.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    /**
     * The system's scaled distance a finger may move before it counts as a drag.
     */
    private int mTouchSlop;
    private float mPrevX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Remember the x position of the user's touch and pass on the event.
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                // Only horizontal distance is compared. For example, with a 16 px slop, a move of
                // 20 px sideways is left to the child even if it also moves down.
                float xDiff = Math.abs(eventX - mPrevX);

                // Check whether there has been a movement in x direction.
                if (xDiff > mTouchSlop) {
                    // User has intended to move horizontally, not refreshing.
                    return false;
                }
        }

        // Pass on the event to the super implementation.
        return super.onInterceptTouchEvent(event);
    }


}
