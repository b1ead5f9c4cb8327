// Stand-in for MultipleStatusView (com.classic.common, with a custom OnRetryListener): a RelativeLayout
// that shows either its content children or one status view (loading / empty / error / no network).
// The status views it makes itself are a TextView with a word; empty, error and no-network views are
// clickable and call the OnRetryListener with the status shown.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipleStatusView extends RelativeLayout {

    public static final RelativeLayout.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private static final int STATUS_EMPTY = 0x02;
    private static final int STATUS_ERROR = 0x03;
    private static final int STATUS_NO_NETWORK = 0x04;

    public interface OnRetryListener {
        void onClick(int status);
    }

    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;
    private OnRetryListener onRetryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    /**
     * This constructor reads no custom attributes from attrs, unlike the library, which takes the
     * loading, empty, error, no-network and content layouts from the view's XML attributes.
     */
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void showContent() {
        showOnly(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = addStatusView(wordView("Loading"), DEFAULT_LAYOUT_PARAMS);
        }
        showOnly(loadingView);
    }

    public void showLoading(View view, ViewGroup.LayoutParams layoutParams) {
        if (loadingView != view) {
            if (loadingView != null) {
                removeView(loadingView);
            }
            loadingView = addStatusView(view, layoutParams);
        }
        showOnly(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = addStatusView(retryView("Empty", STATUS_EMPTY), DEFAULT_LAYOUT_PARAMS);
        }
        showOnly(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = addStatusView(retryView("Error", STATUS_ERROR), DEFAULT_LAYOUT_PARAMS);
        }
        showOnly(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            noNetworkView = addStatusView(retryView("Offline", STATUS_NO_NETWORK), DEFAULT_LAYOUT_PARAMS);
        }
        showOnly(noNetworkView);
    }

    private TextView wordView(String word) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private TextView retryView(String word, final int status) {
        TextView view = wordView(word);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onClick(status);
                }
            }
        });
        return view;
    }

    private View addStatusView(View view, ViewGroup.LayoutParams layoutParams) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new RelativeLayout.LayoutParams(layoutParams));
        return view;
    }

    private void showOnly(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatusView = child == loadingView || child == emptyView || child == errorView
                    || child == noNetworkView;
            if (isStatusView) {
                child.setVisibility(child == statusView ? View.VISIBLE : View.GONE);
            } else {
                child.setVisibility(statusView == null ? View.VISIBLE : View.GONE);
            }
        }
    }
}
