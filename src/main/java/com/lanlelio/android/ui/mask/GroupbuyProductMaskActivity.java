/*
 * Full-screen overlay shown above the group-buy product screen: its top image is sized from a
 * height passed in the intent, and any touch closes it. The `height` extra defaults to 0, so
 * without it only the status bar height minus 23 dp is used.
 */
package com.lanlelio.android.ui.mask;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

public class GroupbuyProductMaskActivity extends BaseActivity {
    private ImageView topMaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_groupmask, false);
        int titleHeight = getIntent().getIntExtra("height", 0);

        topMaskView = (ImageView) findViewById(R.id.img_mask_top);
        // The top mask reaches down to the height passed in by the caller
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (titleHeight + UiUtils.getStatusBarHeight() - UiUtils.dip2px(this, 23.0F)));
        topMaskView.setLayoutParams(layoutParams);

        // When the locale is not simplified Chinese, the layout's default background is replaced
        // by the mask_grouptop_zh drawable.
        if(!UiUtils.isSimplifiedChinese()){
            topMaskView.setBackgroundResource(R.drawable.mask_grouptop_zh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
