/*
 * ExpandableListView that draws a pinned group header over its rows. The header view comes from an
 * OnHeaderUpdateListener. onMeasure sizes it, onLayout and the scroll callbacks position it,
 * dispatchDraw paints it over the rows, and dispatchTouchEvent takes touches inside it to expand
 * or collapse a group. The list registers itself as its own scroll listener and passes the events
 * on to any listener set by callers.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class ChildCategoryExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener {
    /**
     * Set by a down inside the header band and cleared when an up there toggles a group.
     */
    private boolean headerPressed = false;
    /**
     * Measured header size, filled in by onMeasure; it stays 0 until the first measure after a
     * header is set.
     */
    private int headerWidth;
    private int headerHeight;

    private View headerView;
    private OnHeaderUpdateListener headerListener;

    /**
     * Caller's listener, which receives every scroll event after this view has used it.
     */
    private OnScrollListener scrollListener;

    public ChildCategoryExpandableListView(Context context) {
        super(context);
        init();
    }

    public ChildCategoryExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChildCategoryExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        // Registering with the superclass directly keeps this view as the real listener, so every
        // scroll reaches updateStickyHeader.
        super.setOnScrollListener(this);
    }

    /**
     * 刷新header
     */
    protected void updateStickyHeader() {
        if (headerView != null) {
            // 第一个可见View的position
            int firstPosition = getFirstVisiblePosition();
            // The flat position is converted to a packed position so that the group index can be
            // extracted.
            long firstPos = getExpandableListPosition(firstPosition);
            // 第一个View对应的group的position
            int firstGroupPosition = getPackedPositionGroup(firstPos);
            long secondPos = getExpandableListPosition(firstPosition + 1);
            int secondGroupPosition = getPackedPositionGroup(secondPos);
            // When the row just below the first visible one starts the next group, that group's
            // header pushes the pinned header upward. For example, with headerHeight 60 and a next
            // header top of 40, y is 20 and the header is laid out from -20 to 40. A next header
            // lower than headerHeight leaves the pinned header in place.
            if (secondGroupPosition == firstGroupPosition + 1 && getChildCount() > 1) {
                // Child 1 is the row at firstPosition + 1, which the check above found to be the
                // next group's header.
                View nextSectionHeader = getChildAt(1);
                int bottom = nextSectionHeader.getTop();
                if (bottom <= headerHeight) {
                    int y = headerHeight - bottom;
                    headerView.layout(0, -y, headerWidth, headerHeight - y);
                } else {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            // The listener gets the group under the top row so it can fill the header with that
            // group's content.
            if (headerListener != null) {
                headerListener.updateHeader(firstGroupPosition);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            // The header is drawn after the rows so it sits on top, at the offset last set by
            // layout or scrolling.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches inside the header band return true without reaching the list, so the rows
        // beneath get none of them.
        boolean handled = true;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int touchedPosition = pointToPosition(x, y);

        // 如果手指在header的位置上
        if (headerView != null && y >= headerView.getTop() && y <= headerView.getBottom()) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                headerPressed = true;
                break;
            case MotionEvent.ACTION_UP:
                // The group is taken from the row under the touch point, not from the header's
                // stored group.
                long packedPosition = getExpandableListPosition(touchedPosition);
                int groupPosition = getPackedPositionGroup(packedPosition);
                // A tap on the pinned header opens or closes the group under it.
                if (groupPosition != INVALID_POSITION && headerPressed) {
                    headerPressed = false;
                    if (isGroupExpanded(groupPosition)) {
                        collapseGroup(groupPosition);
                    } else {
                        expandGroup(groupPosition);
                    }
                }
                break;
            }
        } else {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Every layout pass places the header back at the top; scrolling shifts it afterwards.
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own specs, and its measured size drives every
            // later layout of it.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // An empty list skips the header update.
        if (totalItemCount > 0) {
            updateStickyHeader();
        }

        // redirect this event to the one set with #setOnScrollListener
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (headerView != null
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && getFirstVisiblePosition() == 0) {
            // When scrolling stops at the first row, the header goes back to the top, which clears
            // any offset left from a push.
            headerView.layout(0, 0, headerWidth, headerHeight);
        }

        // redirect this event to the one set with #setOnScrollListener
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * getHeaderView is called once per setOnHeaderUpdateListener; updateHeader is called then and
     * on every header update with the first visible group.
     */
    public interface OnHeaderUpdateListener {
        public View getHeaderView();

        public void updateHeader(int firstVisibleGroupPostition);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Ignoring this prevents the view from forwarding events to itself; this is re-registered
        // every time so the pinned header keeps updating.
        if (l != this) {
            this.scrollListener = l;
        }
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerListener = listener;
        if (headerListener != null) {
            // The header is primed with the first visible group, and requestLayout makes onMeasure
            // size it before it is drawn.
            headerView = listener.getHeaderView();
            // 初始化header内容
            listener.updateHeader(getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())));
            requestLayout();
            postInvalidate();
        }
    }
}
