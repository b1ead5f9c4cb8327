/*
 * Turns this horizontal layout into a scroll indicator: its first child acts as a thumb that
 * slides across the bar's width, mirroring a RecyclerView's horizontal scroll position.
 * setScrollView must be called after that child exists. If there are no children, no listener is
 * attached.
 */
package com.lanlelio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollBar extends LinearLayout {
    private View scrollView;

    public ScrollBar(Context context) {
        super(context);
        initData();
    }

    public ScrollBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public ScrollBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * Holds the thumb's own layout params; they are edited in place and reapplied on every scroll.
     */
    LinearLayout.LayoutParams layoutParams;

    public void setScrollView(RecyclerView recyclerView) {
        if (this.getChildCount() > 0) {
            scrollView = this.getChildAt(0);
            layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // totalLength is the scrollable distance, and totalMargin is the free track
                    // left beside the thumb.
                    int totalLength = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
                    int totalMargin = getWidth() - scrollView.getWidth();
                    // Skips the update when either value is 0, which avoids division by zero when
                    // nothing can scroll or the thumb fills the bar.
                    if (totalLength != 0 && totalMargin != 0) {
                        // Maps the scroll offset to a margin proportionally. For example, range
                        // 3000 and extent 1000 give 2000; bar 600 and thumb 100 give 500; offset
                        // 1000 then gives a margin of 250.
                        layoutParams.leftMargin = (int) ((totalMargin * 1.0 / totalLength) * recyclerView.computeHorizontalScrollOffset());
                        scrollView.setLayoutParams(layoutParams);
                    }
                }
            });
        }

    }

    private void initData() {

    }
}
