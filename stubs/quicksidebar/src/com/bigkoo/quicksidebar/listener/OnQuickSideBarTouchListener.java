// Stand-in for QuickSideBar (com.bigkoo.quicksidebar): told which letter the finger is on, and when the
// finger touches or leaves the side bar.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
