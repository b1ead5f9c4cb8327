// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshGridView),
// customised build: a PullToRefreshBase around a GridView (see PullToRefreshBase for the pulling and refresh
// behaviour). The customisation `c_2` is told, through setOnDispatchTouchListener, of every touch event the
// view dispatches.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    /** Told of each touch event before the view handles it. */
    public interface c_2 {

        void a();
    }

    private c_2 onDispatchTouchListener;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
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

    /** Shows {@code emptyView} centred over the grid while the grid has no items. */
    public void setEmptyView(View emptyView) {
        setListEmptyView(this, emptyView);
    }

    public void setOnDispatchTouchListener(c_2 listener) {
        this.onDispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onDispatchTouchListener != null) {
            onDispatchTouchListener.a();
        }
        return super.dispatchTouchEvent(event);
    }
}
