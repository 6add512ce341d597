/*
 * findSnapView chooses the item to settle on, and calculateDistanceToFinalSnap returns how far
 * that item's decorated start lies from the padded start edge; the base class then scrolls by that
 * amount. The orientation helpers are cached for the layout manager they were built from and are
 * rebuilt when a different one is passed in.
 */
package com.fennelio.mytrolley.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the first visible item of a linear list to the start edge instead of the centre. Once the
 * last item is fully visible the list no longer snaps, so the end of the list can be reached.
 */
public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Only one of the two helpers is kept at a time. helperLayoutManager records which layout
     * manager it belongs to, so a change of layout manager forces a rebuild.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private RecyclerView.LayoutManager helperLayoutManager;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // An axis the layout manager cannot scroll keeps 0, so a vertical list returns {0,
        // distance}.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return getStartView((LinearLayoutManager) layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return getStartView((LinearLayoutManager) layoutManager, getVerticalHelper(layoutManager));
            }
        }
        // Other layout managers fall back to the centre snapping of LinearSnapHelper.
        return super.findSnapView(layoutManager);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // For example, with a start padding of 16 and the item's decorated start at 40 the result
        // is 24; an item partly scrolled off, starting at -30, gives -46 and is pulled back.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * The first visible item when at least half of it shows, otherwise the item after it.
     */
    private View getStartView(LinearLayoutManager layoutManager, OrientationHelper helper) {
        int firstChild = layoutManager.findFirstVisibleItemPosition();
        if (firstChild == RecyclerView.NO_POSITION) {
            return null;
        }
        // Returning null means there is no snap target, so the list rests wherever the fling
        // ended.
        boolean isLastItemVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                == layoutManager.getItemCount() - 1;
        if (isLastItemVisible) {
            return null;
        }
        View child = layoutManager.findViewByPosition(firstChild);
        if (child == null) {
            return null;
        }
        // For example, a 200-pixel item is kept when its end is at 120, but when its end is at 80
        // the next item is used instead.
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                && helper.getDecoratedEnd(child) > 0) {
            return child;
        }
        // This can be null when the next item has not been laid out.
        return layoutManager.findViewByPosition(firstChild + 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || helperLayoutManager != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            horizontalHelper = null;
            helperLayoutManager = layoutManager;
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || helperLayoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            verticalHelper = null;
            helperLayoutManager = layoutManager;
        }
        return horizontalHelper;
    }
}
