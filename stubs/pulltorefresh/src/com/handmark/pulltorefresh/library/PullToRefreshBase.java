// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshBase),
// customised build. A vertical LinearLayout that wraps a refreshable view (made by the subclass in
// createRefreshableView) in a FrameLayout, with a small progress indicator above it (refreshing from the start)
// and one below it (refreshing from the end).
//
// Pulling: when the refreshable view is scrolled to its start (or end) and the Mode allows that end, dragging
// further moves the content with the finger; released beyond a threshold it starts refreshing. Refreshing
// (by pulling or by setRefreshing()) shows the indicator, sets State.REFRESHING and calls the
// listener: OnRefreshListener.onRefresh, or for an f_2 listener a() from the start and b() from the end
// (OnRefreshListener2 turns these into onPullDownToRefresh / onPullUpToRefresh). onRefreshComplete() (also
// l() and m()) hides the indicator and goes back to State.RESET. No custom XML attributes are read.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements f {

    public enum Mode implements f.b_2 {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Style of the pull indicator; the stand-in draws one plain indicator whatever the style. */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {

        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> extends f.f_2<V> {

        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
        }

        @Override
        default void a(PullToRefreshBase<V> refreshView) {
            onPullDownToRefresh(refreshView);
        }

        @Override
        default void b(PullToRefreshBase<V> refreshView) {
            onPullUpToRefresh(refreshView);
        }
    }

    private static final float FRICTION = 2.0f;
    private static final int REFRESH_THRESHOLD_DP = 48;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final ProgressBar headerIndicator;
    private final ProgressBar footerIndicator;
    private final int touchSlop;
    private final float refreshThreshold;

    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private AnimationStyle animationStyle = AnimationStyle.ROTATE;
    private OnRefreshListener<T> onRefreshListener;
    private f.f_2<T> onRefreshListener2;

    private float initialY;
    private boolean pulling;
    private boolean pullingFromStart;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode, animStyle);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.mode = mode;
        this.animationStyle = animStyle;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_THRESHOLD_DP,
                getResources().getDisplayMetrics());

        refreshableView = createRefreshableView(context, attrs);
        // The refreshable view is built from the same attributes; it must not share this view's id, or the
        // two would overwrite each other's saved state.
        if (getId() != View.NO_ID && refreshableView.getId() == getId()) {
            refreshableView.setId(View.NO_ID);
        }
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerIndicator = createIndicator(context);
        footerIndicator = createIndicator(context);

        addViewInternal(headerIndicator, indicatorParams());
        addViewInternal(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addViewInternal(footerIndicator, indicatorParams());
    }

    /** Makes the wrapped view; called once, from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its start, so pulling down may start a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is scrolled to its end, so pulling up may start a refresh. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public State getState() {
        return state;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public void setOnRefreshListener(f.f_2<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    /** Starts refreshing (from the end when the mode is PULL_FROM_END, else from the start) and tells the listener. */
    public void setRefreshing() {
        if (state != State.REFRESHING) {
            startRefreshing(mode != Mode.PULL_FROM_END, true);
        }
    }

    /** Same as onRefreshComplete(). */
    public void m() {
        onRefreshComplete();
    }

    public void onRefreshComplete() {
        if (state == State.REFRESHING) {
            headerIndicator.setVisibility(View.GONE);
            footerIndicator.setVisibility(View.GONE);
            state = State.RESET;
        }
    }

    /** Same as onRefreshComplete(). */
    public void l() {
        onRefreshComplete();
    }

    /** Whether it is refreshing now. */
    public boolean b() {
        return state == State.REFRESHING;
    }

    /** Shows the refreshing state from the given end; tells the listener only when {@code notify}. */
    final void startRefreshing(boolean fromStart, boolean notify) {
        state = State.REFRESHING;
        headerIndicator.setVisibility(fromStart ? View.VISIBLE : View.GONE);
        footerIndicator.setVisibility(fromStart ? View.GONE : View.VISIBLE);
        if (!notify) {
            return;
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.a(this);
            } else {
                onRefreshListener2.b(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    checkPullStart(event.getY() - initialY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - initialY;
                if (!pulling) {
                    checkPullStart(dy);
                }
                if (pulling) {
                    float offset = pullingFromStart ? Math.max(0, dy) / FRICTION : Math.min(0, dy) / FRICTION;
                    refreshableViewWrapper.setTranslationY(offset);
                    state = Math.abs(offset) >= refreshThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    refreshableViewWrapper.setTranslationY(0);
                    if (state == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing(pullingFromStart, true);
                    } else {
                        state = State.RESET;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private void checkPullStart(float dy) {
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pulling = true;
            pullingFromStart = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            pulling = true;
            pullingFromStart = false;
        }
        if (pulling) {
            initialY += pullingFromStart ? touchSlop : -touchSlop;
            state = State.PULL_TO_REFRESH;
        }
    }

    /** Children given to this view (e.g. from XML) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        T view = getRefreshableView();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view cannot hold child views");
        }
    }

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    private static ProgressBar createIndicator(Context context) {
        ProgressBar indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        indicator.setIndeterminate(true);
        indicator.setVisibility(View.GONE);
        return indicator;
    }

    private static LinearLayout.LayoutParams indicatorParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /** For list-like views: whether the first item is fully in view (or there are none). */
    static boolean isFirstItemVisible(AbsListView view) {
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    /** For list-like views: whether the last item is fully in view (or there are none). */
    static boolean isLastItemVisible(AbsListView view) {
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() == view.getCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    /** For list-like views: shows {@code emptyView} over the list while the list has no items. */
    static void setListEmptyView(PullToRefreshBase<? extends AbsListView> ptr, View emptyView) {
        if (emptyView == null) {
            return;
        }
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        ptr.getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ptr.getRefreshableView().setEmptyView(emptyView);
    }
}
