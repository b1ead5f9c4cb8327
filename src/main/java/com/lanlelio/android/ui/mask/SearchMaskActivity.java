/*
 * Full-screen search overlay that any touch closes. When the locale is not simplified Chinese, it
 * swaps the bottom image for the traditional-script drawable.
 */
package com.lanlelio.android.ui.mask;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

public class SearchMaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The false argument is passed to setContentLayout the same way as in the group-buy mask.
        setContentLayout(R.layout.activity_mask,false);
        ImageView imageview = (ImageView) findViewById(R.id.mask_bottom);
        if(!UiUtils.isSimplifiedChinese()){
            imageview.setBackgroundResource(R.drawable.mask_bottom_traditional);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
