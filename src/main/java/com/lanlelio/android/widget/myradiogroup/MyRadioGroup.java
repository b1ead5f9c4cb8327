/*
 * A horizontal row of RadioTab views that acts as a single-choice group. setButtons builds one
 * equal-width tab per label and checks the first. A click on an unchecked tab notifies the
 * listener, checks that tab and unchecks the tab held in lastButton. A click on the tab that is
 * already checked does nothing.
 */
package com.lanlelio.android.widget.myradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlelio.android.util.UiUtils;

/**
 * 单选按钮
 * 
 */
public class MyRadioGroup extends LinearLayout {
    
    private RadioTab[] buttons;
    private OnButtonCheckedListener checkedListener;
    private LayoutParams buttonParams;
    /**
     * The tab the next click will uncheck; the click handler keeps it equal to the checked tab.
     */
    private RadioTab lastButton;
    private RadioTab checkedButton;
    public MyRadioGroup(Context context) {
        super(context);
        initView();
    }
    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public MyRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView(){
        setOrientation(HORIZONTAL);
        buttonParams = new LayoutParams(UiUtils.dip2px(getContext(),1),UiUtils.dip2px(getContext(),20));
        buttonParams.gravity = Gravity.CENTER;
    }
    
    public RadioTab getButton(int index) {
        // Returns null before setButtons has run or for an index past the end.
        return (buttons != null && buttons.length > index) ? buttons[index] : null ;
    }
    
    public void setButtons(String[] btnStrings) {
        // Width 0 with weight 1 gives every tab an equal share of the row.
        LayoutParams btnParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER;
        btnParams.weight = 1;
        int size = btnStrings.length;
        buttons = new RadioTab[size];
        for (int i = 0 ; i < size ; i++) {
            final RadioTab btn = new RadioTab(getContext());
            buttons[i] = btn;
            btn.setPosition(i);
            btn.setup(size,i);
            // The first tab starts checked and as lastButton; checkedListener is not called for
            // it.
            if (i == 0) {
                checkedButton = btn;
                btn.setChecked(true);
                // Every state change here uses setChecked followed by toggle.
                btn.toggle();
                lastButton = btn;
            } 
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RadioTab butt = (RadioTab) v;
                    // Clicks on the already checked tab are ignored, so the listener fires only on
                    // a real change, and before the state changes.
                    if (!butt.isChecked()) {
                        if (checkedListener != null) { 
                            checkedListener.onButtonChecked(butt);
                        }
                        checkedButton = butt;
                        // isChecked() is false here, so this always sets it to true.
                        butt.setChecked(!butt.isChecked());
                        butt.toggle();
                        // The previous tab is unchecked only after the new one is checked.
                        if (lastButton != null) {
                            lastButton.setChecked(false);
                            lastButton.toggle();
                        }
                        lastButton = butt;
                    }
                }
            });
            btn.getTextView().setText(btnStrings[i]);
            addView(btn,btnParams);
        }
    }
    
    public RadioTab getLastButton() {
        return lastButton;
    }
    /**
     * Changes which tab the next click will uncheck; no tab's checked state changes.
     */
    public void setLastButton(RadioTab lastButton) {
        this.lastButton = lastButton;
    }
    public void setOnCheckedChangedListener(OnButtonCheckedListener listener) {
        this.checkedListener = listener;
    }

    public interface OnButtonCheckedListener {
        void onButtonChecked(RadioTab btn);
    }
}
