// Stand-in for the Android-PullToRefresh library
// (com.handmark.pulltorefresh.library.PullToRefreshExpandableListView), customised build: a PullToRefreshBase
// around an ExpandableListView (see PullToRefreshBase for the pulling and refresh behaviour).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(getRefreshableView());
    }

    /** Shows {@code emptyView} centred over the list while the list has no items. */
    public void setEmptyView(View emptyView) {
        setListEmptyView(this, emptyView);
    }
}
