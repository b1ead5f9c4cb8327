/*
 * Edit text that keeps its hint in the view tag while focused and shows it again when focus
 * leaves. It also stops its parents from intercepting presses and drags, so its own touch handling
 * keeps the gesture.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带自动提示的填写框，focused时隐藏hint,无焦点时显示hint
 */
public class AutoHintEditText extends EditText implements
        View.OnFocusChangeListener {

    public AutoHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The tag holds the saved hint, and a null hint is saved as an empty string; any other
            // use of setTag on this view would overwrite it.
            setTag(getHint() == null ? "" : getHint().toString());
            setHint("");
        } else {
            // Reading the tag here assumes a focus gain came first and stored the hint.
            setHint(getTag().toString());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // On down and move, parents such as scrolling containers are asked not to intercept,
            // so they do not take the gesture from this field.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        }
        return super.onTouchEvent(event);
    }
}
