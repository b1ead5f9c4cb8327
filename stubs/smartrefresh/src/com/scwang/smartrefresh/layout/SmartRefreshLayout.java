// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): wraps its content child; pulling the
// content down past a threshold (while it cannot scroll further up) calls OnRefreshListener.onRefresh,
// pulling it up at its end calls OnRefreshLoadmoreListener.onLoadmore. finishRefresh / finishLoadmore end
// the running refresh / load so the next pull can start one.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadmoreListener mLoadmoreListener;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = DensityUtil.dp2px(60);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            mRefreshing = false;
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshing = false;
                }
            }, delayed);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        if (delayed <= 0) {
            mLoading = false;
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoading = false;
                }
            }, delayed);
        }
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        View content = content();
        return mEnableRefresh && mRefreshListener != null && !mRefreshing && !mLoading
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = content();
        return mEnableLoadmore && mLoadmoreListener != null && !mRefreshing && !mLoading
                && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp()))) {
                    mDragging = true;
                }
                if (mDragging && content != null) {
                    content.setTranslationY(dy / 2);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    // Here only the content moves, by half the finger's travel, and it snaps back
                    // to 0 on release even when a refresh or load starts. The library instead
                    // shows a header or footer and holds it open until finishRefresh or
                    // finishLoadmore is called.
                    content.setTranslationY(0);
                }
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy / 2 >= mTriggerDistance && canPullDown()) {
                        mRefreshing = true;
                        mRefreshListener.onRefresh(this);
                    } else if (-dy / 2 >= mTriggerDistance && canPullUp()) {
                        mLoading = true;
                        mLoadmoreListener.onLoadmore(this);
                    }
                }
                mDragging = false;
                return true;
            default:
                return mDragging;
        }
    }
}
