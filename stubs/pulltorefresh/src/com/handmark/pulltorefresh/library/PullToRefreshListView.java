// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshListView),
// customised build: a PullToRefreshBase around a ListView (see PullToRefreshBase for the pulling and refresh
// behaviour).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(getRefreshableView());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** Shows {@code emptyView} centred over the list while the list has no items. */
    public void setEmptyView(View emptyView) {
        setListEmptyView(this, emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Puts the view in {@code state} without telling the listener: REFRESHING shows refreshing from the start, any other state ends refreshing. */
    public void setRefreshState(State state) {
        if (state == State.REFRESHING) {
            startRefreshing(true, false);
        } else {
            onRefreshComplete();
        }
    }
}
