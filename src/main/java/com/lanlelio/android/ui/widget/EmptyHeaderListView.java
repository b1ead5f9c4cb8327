/*
 * RelativeLayout that stacks a PullToRefreshListView under an overlay inflated from
 * layout_common_emptyview, placed over the list. showEmpty and showError both reuse the overlay's
 * errorTv text view, and differ in text size, icon and whether a tap retries. The clickable flag
 * carries that difference from those calls to onClick. The overlay's vertical position takes an
 * optional top view and other view into account through availableHeight.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

/**
 * ListView with an empty layer that lies on it, the empty layer will be shown when our list is empty.
 */
public class EmptyHeaderListView extends RelativeLayout implements View.OnClickListener {

    private PullToRefreshListView listView;
    private View topView;
    private View emptyView;
    protected TextView emptyTextView;
    private View otherView;
    /**
     * Starts as the screen height and is reduced once by the other view's height; it is used to
     * center the overlay below the top view.
     */
    private int availableHeight;

    /**
     * True only in the error state. In that state a tap on errorTv hides the overlay and calls
     * onRetry.
     */
    private boolean clickable = true;
    private OnErrorClickListener errorListener;

    public EmptyHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyHeaderListView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {

        availableHeight = UiUtils.getScreenHeight();

        listView = new PullToRefreshListView(this.getContext());
        // Inflated without a parent; its layout params come from the addView call below.
        emptyView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_common_emptyview, null);

        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, llp);
        // The overlay stays hidden until showEmpty or showError.
        emptyView.setVisibility(GONE);
        // Taps on errorTv are routed to onClick, which acts on them only while clickable.
        getEmptyTextView().setOnClickListener(this);
    }

    // 其他元素设置后需要重新布局居中
    private void setTvLayoutParams(TextView tv) {
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (topView != null) {
            int topHeight = topView.getHeight();
            int textHeight = emptyView.getHeight();
            // With topHeight 100, an overlay height of 200 and availableHeight 1800, the top
            // margin is 100 + (1800 - 200 - 100) / 2 = 850. Heights are read at call time, so
            // views that have not been laid out count as 0.
            llp.setMargins(0, topHeight + (availableHeight - textHeight - topHeight) / 2, 0, 0);
            llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        emptyView.setLayoutParams(llp);
    }

    public void completeRefresh() {
        listView.onRefreshComplete();
    }

    public void showEmpty(int resId, int drawableId, View topView) {
        // Only the first top view ever supplied is kept, because setTopView ignores later ones.
        setTopView(topView);
        if (emptyView != null) {
            clickable = false;
            emptyView.setVisibility(VISIBLE);
            TextView tv = getEmptyTextView();
            tv.setVisibility(View.VISIBLE);
            tv.setTextSize(16);
            tv.setText(resId);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            // A disabled text view together with clickable false means taps on the empty message
            // never retry.
            tv.setEnabled(false);
            setTvLayoutParams(tv);
        }
    }

    public void showError(int code, View topView) {
        setTopView(topView);
        if (emptyView != null) {
            clickable = true;
            emptyView.setVisibility(VISIBLE);
            TextView tv = getEmptyTextView();
            tv.setVisibility(View.VISIBLE);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_error, 0, 0);
            // The numeric code is formatted into the error string resource.
            tv.setText(getContext().getString(R.string.error, code));
            tv.setTextSize(14);
            tv.setEnabled(true);
            setTvLayoutParams(tv);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * errorTv is looked up again on each call and cached in emptyTextView.
     */
    protected TextView getEmptyTextView() {
        if (emptyView != null) {
            emptyTextView = (TextView) emptyView.findViewById(R.id.errorTv);
        }
        return emptyTextView;
    }

    public PullToRefreshBase.State getRefreshState() {
        return listView.getState();
    }

    public ListView getRefreshableView() {
        return listView.getRefreshableView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.errorTv:
            if (clickable) {
                // The overlay is hidden before onRetry, so the reload the caller starts shows the
                // list.
                emptyView.setVisibility(View.GONE);
                if (errorListener != null) {
                    errorListener.onRetry();
                }
            }
            break;
        default:
            break;
        }
    }

    public void setEmptyViewNetErr(int errorCode) {
        // With no top view, the overlay is centered unless an earlier call already kept a top
        // view.
        showError(errorCode, null);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        listView.setMode(mode);
    }

    public void setOnErrorClickListener(OnErrorClickListener error) {
        errorListener = error;
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        listView.setOnRefreshListener(listener);
    }

    public void setOtherView(View other) {
        // Only the first non-null view is accepted, so availableHeight is reduced just once, by
        // that view's height at this moment.
        if (otherView == null && other != null) {
            otherView = other;
            availableHeight -= otherView.getHeight();
        }
    }

    public void setRefreshState(PullToRefreshBase.State state) {
        listView.setRefreshState(state);
    }

    public void setTopView(View topView) {
        // The first assignment wins, and later calls, including ones with null, change nothing.
        if (this.topView == null) {
            this.topView = topView;
        }
    }

    public interface OnErrorClickListener {
        public void onRetry();
    }
}
