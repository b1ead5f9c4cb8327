/*
 * Pull-to-refresh list that can show one inflated placeholder, either as a tappable error that
 * retries or as a passive empty message. Both show methods reuse the same errorTv, restyle it and
 * hand the placeholder to the library's setEmptyView. They also limit refreshing to pulling from
 * the start. The shared retryEnabled flag, set by whichever show method ran last, decides whether
 * a tap on the placeholder reaches the ErrorClickListener.
 */
package com.lanlelio.android.ui.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.R;

/**
 * 下拉刷新可以显示空界面的ListView
 *
 */
public class EmptyPullToRefreshListView extends PullToRefreshListView {
    private boolean retryEnabled = true;
    private View emptyView;

    private ErrorClickListener errorClickListener;

    public interface ErrorClickListener {
        void onRetry();
    }

    
    public EmptyPullToRefreshListView(Context context) {
        super(context);
        // A transparent ColorDrawable as the selector means pressed rows show no highlight.
        getRefreshableView().setSelector(new ColorDrawable(0));
        this.initEmptyView();

    }

    
    public EmptyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setSelector(new ColorDrawable(0));
        this.initEmptyView();
    }

    @SuppressLint("InflateParams")
    private void initEmptyView() {
        // Inflated once with no parent; the same view is reused for every error and empty message.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_emptyview, null);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // True after showErrorMessage and false after showEmptyMessage, so taps on an
                // empty-state message never trigger a retry.
                if(retryEnabled) {
                    if(errorClickListener != null) {
                        errorClickListener.onRetry();
                    }
                }
            }
        });
    }

    public void setErrorClickListenr(ErrorClickListener listener) {
        this.errorClickListener = listener;
    }

    public void hideErrorText() {
        // Only the text is hidden; the placeholder stays set as the list's empty view.
        getTextView().setVisibility(View.GONE);
    }

    public void showErrorMessage(int errorCode, int lastPosition) {
        // The error shows only when the inner list has at most lastPosition child views: with
        // setErrorView's 2, a list showing 0, 1 or 2 rows gets the error, but one showing 3 does
        // not.
        if(emptyView != null && getRefreshableView().getChildCount() <= lastPosition) {
            this.retryEnabled = true;
            TextView errorTv = getTextView();
            errorTv.setTextSize(14.0f);
            // The error string resource is formatted with errorCode as its argument.
            String errorMsg = getContext().getString(R.string.error, errorCode);
            errorTv.setText(errorMsg);
            errorTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_error, 0, 0);
            // Enabled here and disabled for empty messages, so the text's enabled state tracks
            // retryEnabled.
            errorTv.setEnabled(true);
            errorTv.setVisibility(View.VISIBLE);
            setEmptyView(emptyView);
            setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**  显示error提示
     * @param errorCode 错误码 
     */

    public void setErrorView(int errorCode) {
        this.showErrorMessage(errorCode, 2);
    }

    /**  显示空提示界面
     */

    public void showEmptyState(int msg, int drawable) {
        this.showEmptyMessage(msg, drawable, 2);
    }

    public TextView getTextView() {
        // Looked up on each call; emptyView is inflated in both constructors, so it is set
        // whenever this runs.
        return (TextView)emptyView.findViewById(R.id.errorTv);
    }

    public void showEmptyMessage(int msg, int drawable, int lastPosition) {
        // Unlike the error case, the adapter count must equal lastPosition exactly, less the two
        // loading rows (header and footer) the library's list holds and this one does not: with
        // showEmptyState's 2, no rows show the empty view.
        if(emptyView != null && getRefreshableView().getAdapter().getCount() == lastPosition - 2) {
            this.retryEnabled = false;
            TextView errorTv = getTextView();
            errorTv.setTextSize(16.0f);
            // msg and drawable are resource ids, not text or a bitmap.
            errorTv.setText(msg);
            errorTv.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
            errorTv.setEnabled(false);
            errorTv.setVisibility(View.VISIBLE);
            setEmptyView(emptyView);
            setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public void setListeners(AdapterView.OnItemClickListener onItemClickListener,
            AdapterView.OnItemLongClickListener onItemLongClickListener, PullToRefreshBase.f_2<ListView> onRefreshListener,
            ErrorClickListener errorClickListener) {
        this.setOnItemClickListener(onItemClickListener);
        // Long clicks go straight to the inner ListView, while item clicks go through the
        // overridden setOnItemClickListener, which forwards them the same way.
        this.getRefreshableView().setOnItemLongClickListener(onItemLongClickListener);
        this.setOnRefreshListener(onRefreshListener);
        this.errorClickListener = errorClickListener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Routes item clicks to the inner ListView instead of the wrapper.
        this.getRefreshableView().setOnItemClickListener(onItemClickListener);
    }

    /**
     * Takes the empty or error view off the list until the next showEmptyMessage or
     * showErrorMessage.
     */
    public void hideEmptyView() {
        getRefreshableView().setEmptyView(null);
        emptyView.setVisibility(View.GONE);
    }
}
