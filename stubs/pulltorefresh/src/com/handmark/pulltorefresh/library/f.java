// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), customised build: the
// interface `f` that PullToRefreshBase implements, holding the mode type `b_2` (PullToRefreshBase.Mode is the
// one implementation) and the two-way refresh listener `f_2`. Only the names the app uses are given.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface f {

    /** A refresh mode; see PullToRefreshBase.Mode. */
    interface b_2 {
    }

    /**
     * Refresh listener told which end was pulled: {@code a} for the start (pull down), {@code b} for the
     * end (pull up). Both do nothing unless overridden; PullToRefreshBase.OnRefreshListener2 routes them
     * to onPullDownToRefresh / onPullUpToRefresh.
     */
    interface f_2<V extends View> {

        default void a(PullToRefreshBase<V> refreshView) {
        }

        default void b(PullToRefreshBase<V> refreshView) {
        }
    }
}
