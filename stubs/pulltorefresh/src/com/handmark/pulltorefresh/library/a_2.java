// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), customised build: `a_2`,
// a PullToRefreshBase around the app's header-capable grid, com.lanlelio.android.ui.widget.RefreshGridView
// (the app casts getRefreshableView() to it), made with its (Context, AttributeSet) constructor. See
// PullToRefreshBase for the pulling and refresh behaviour.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.lanlelio.android.ui.widget.RefreshGridView;

public class a_2 extends PullToRefreshBase<RefreshGridView> {

    public a_2(Context context) {
        super(context);
    }

    @Override
    protected RefreshGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new RefreshGridView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(getRefreshableView());
    }

    /** Takes a PullToRefreshBase.Mode, the one kind of f.b_2. */
    public void setMode(f.b_2 mode) {
        setMode((Mode) mode);
    }
}
