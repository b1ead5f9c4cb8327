package com.lanlelio.android.util;

/**
 * Scroll direction of the product grids: they tell an OnScrollStateChangedListener whether the
 * user scrolls down (towards later items) or back up, so a screen can hide or show its bars.
 */
public class PageUtils {

    public interface OnScrollStateChangedListener {
        void onScrollUp();

        void onScrollDown();
    }
}
