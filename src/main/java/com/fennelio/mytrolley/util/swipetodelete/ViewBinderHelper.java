package com.fennelio.mytrolley.util.swipetodelete;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which rows of a list are swiped open, by row id, so a recycled
 * {@link SwipeRevealLayout} shows the state of the row it is bound to.
 */
public class ViewBinderHelper {

    private static final String BUNDLE_OPEN_IDS = "ViewBinderHelper_open_ids";

    private final Set<String> openIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Binds the layout to the row id: it takes that row's state at once, without animation, and
     * reports later swipes back here.
     */
    public void bind(SwipeRevealLayout swipeLayout, final String id) {
        final boolean wasOpen = openIds.contains(id);
        swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onStateChanged(boolean opened) {
                if (opened) {
                    openIds.add(id);
                } else {
                    openIds.remove(id);
                }
            }
        });
        if (wasOpen) {
            swipeLayout.open();
        } else {
            swipeLayout.close();
        }
    }

    public void saveStates(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putStringArrayList(BUNDLE_OPEN_IDS, new ArrayList<>(openIds));
    }

    public void restoreStates(Bundle inState) {
        if (inState == null) {
            return;
        }
        ArrayList<String> ids = inState.getStringArrayList(BUNDLE_OPEN_IDS);
        if (ids != null) {
            openIds.clear();
            openIds.addAll(ids);
        }
    }
}
