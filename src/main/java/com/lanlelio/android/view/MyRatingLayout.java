/*
 * Builds a fixed horizontal row of five identical star images in code rather than from XML. Every
 * constructor funnels into the four-argument LinearLayout constructor, which needs API 21, hence
 * the API level annotation.
 */
package com.lanlelio.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lanlelio.android.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyRatingLayout extends LinearLayout {

    public MyRatingLayout(Context context) {
        this(context, null);
    }

    public MyRatingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The orientation and children are set up here, so every constructor path gets the same five
     * images.
     */
    public MyRatingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //设置方向
        this.setOrientation(LinearLayout.HORIZONTAL);

        // 设置星星之间的间隙
        for (int i = 0; i < 5; i++) {
            // Each image gets a 5 dp right margin, converted to pixels for the screen density,
            // including the last image, so the row ends with a trailing gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dp2px(5);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.ic_launcher_background);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }
    }
}
