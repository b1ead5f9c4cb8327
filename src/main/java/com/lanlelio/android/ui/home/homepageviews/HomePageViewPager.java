/*
 * Home-page pager that lets nested auto-scrolling pagers and TagHorizontalListViews take
 * horizontal drags before it pages itself.
 */
package com.lanlelio.android.ui.home.homepageviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lanlelio.android.ui.widget.TagHorizontalListView;
import com.lanlelio.android.widget.autoscrollviewpager.AutoScrollViewPager;

/**
 * 首页的viewpager
 *
 */
public class HomePageViewPager extends ViewPager {

    public HomePageViewPager(Context context) {
        super(context);
    }

    public HomePageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager first asks about itself, so that case is skipped. For a matching child,
        // returning true claims the drag whatever dx is, even at the child's edge.
        if (v != this) {
            if (v instanceof AutoScrollViewPager || v instanceof TagHorizontalListView) { // viewpager
                return true;
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
