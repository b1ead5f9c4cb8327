package com.lanlelio.android.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides open. The first child is the secondary view (the actions, laid out at the
 * end edge), the last child is the main view on top of it. Dragging the main view towards the
 * start edge reveals the secondary view; on release the row opens when dragged past half the
 * secondary view's width and closes otherwise. open() and close() do the same from code.
 */
public class SwipeRevealLayout extends FrameLayout {
    private static final long ANIMATION_DURATION = 200;

    interface StateChangeListener {
        void onStateChanged(boolean opened);
    }

    private final int mTouchSlop;
    private boolean mOpened = false;
    private boolean mDragging = false;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private StateChangeListener mStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean isClosed() {
        return !mOpened;
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    private View getMainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getRevealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void setOpened(boolean opened, boolean animation) {
        View main = getMainView();
        boolean changed = mOpened != opened;
        mOpened = opened;
        if (main != null) {
            float target = opened ? -getRevealWidth() : 0f;
            main.animate().cancel();
            if (animation) {
                main.animate().translationX(target).setDuration(ANIMATION_DURATION).start();
            } else {
                main.setTranslationX(target);
            }
        }
        if (changed && mStateChangeListener != null) {
            mStateChangeListener.onStateChanged(opened);
        }
    }

    /**
     * The secondary view gets its width only in layout, so an open row is placed again here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        if (main != null && !mDragging) {
            main.setTranslationX(mOpened ? -getRevealWidth() : 0f);
        }
    }

    /**
     * A horizontal move past the touch slop takes the gesture from the children, so taps still
     * reach them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = getMainView();
        if (main == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    float translation = Math.max(-getRevealWidth(), Math.min(0f, mStartTranslation + dx));
                    main.setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    setOpened(main.getTranslationX() < -getRevealWidth() / 2f, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        View main = getMainView();
        mStartTranslation = main != null ? main.getTranslationX() : 0f;
    }
}
