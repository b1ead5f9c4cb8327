package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

/**
 * The letter bar beside the country list (A to Z and #): touching or dragging over it tells the
 * listener the letter under the finger.
 */
public class CountrySideBar extends QuickSideBarView {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	public CountrySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
		setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
			@Override
			public void onLetterChanged(String letter, int position, float y) {
				listener.onTouchingLetterChanged(letter);
			}

			@Override
			public void onLetterTouching(boolean touching) {
			}
		});
	}
}
