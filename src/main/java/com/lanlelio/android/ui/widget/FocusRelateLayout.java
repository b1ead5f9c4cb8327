/*
 * Any touch on this layout moves focus to the layout itself and hides the soft keyboard. Tapping
 * outside a text field inside it therefore takes focus from the field and closes the keyboard.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlelio.android.util.UiUtils;

public class FocusRelateLayout extends RelativeLayout implements View.OnTouchListener {
	public FocusRelateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		UiUtils.hideKeyboard(getContext());
		// Returning false leaves the touch unconsumed, so normal click and scroll handling still
		// run.
		return false;
	}
}
