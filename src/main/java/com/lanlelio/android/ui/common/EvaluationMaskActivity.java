/*
 * Shows a guide overlay layout and closes it on the first touch event the activity receives,
 * consuming that event.
 */
package com.lanlelio.android.ui.common;

import android.os.Bundle;
import android.view.MotionEvent;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;

/**
 * 评价页引导遮罩，点击后关闭
 */
public class EvaluationMaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_mask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
