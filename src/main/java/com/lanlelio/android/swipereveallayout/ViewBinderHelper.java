package com.lanlelio.android.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the open/closed state of SwipeRevealLayout rows by item id, so a recycled layout shows
 * the state of the item it is bound to, and the states can outlive the screen through a Bundle.
 */
public class ViewBinderHelper {
    private static final String BUNDLE_MAP_KEY = "ViewBinderHelper_Bundle_Map_Key";

    private final Map<String, Boolean> mStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();

    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        Iterator<Map.Entry<String, SwipeRevealLayout>> iterator = mLayouts.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == swipeLayout) {
                iterator.remove();
            }
        }
        mLayouts.put(id, swipeLayout);
        // The listener is replaced before the state is applied, so the old item's state is not
        // overwritten by this bind.
        swipeLayout.setStateChangeListener(null);
        Boolean opened = mStates.get(id);
        if (opened != null && opened) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.setStateChangeListener(new SwipeRevealLayout.StateChangeListener() {
            @Override
            public void onStateChanged(boolean opened) {
                mStates.put(id, opened);
            }
        });
    }

    public void saveStates(Bundle outState) {
        if (outState == null) {
            return;
        }
        Bundle statesBundle = new Bundle();
        for (Map.Entry<String, Boolean> entry : mStates.entrySet()) {
            statesBundle.putBoolean(entry.getKey(), entry.getValue());
        }
        outState.putBundle(BUNDLE_MAP_KEY, statesBundle);
    }

    public void restoreStates(Bundle inState) {
        if (inState == null || !inState.containsKey(BUNDLE_MAP_KEY)) {
            return;
        }
        Bundle statesBundle = inState.getBundle(BUNDLE_MAP_KEY);
        if (statesBundle == null) {
            return;
        }
        for (String key : statesBundle.keySet()) {
            mStates.put(key, statesBundle.getBoolean(key));
        }
    }
}
