/*
 * Builds a row of small red outlined tag labels from strings. It can build from a caller-supplied
 * list, or from two boolean flags that add the overweight and sensitive tags in that order. Both
 * paths clear the existing children first, so each call shows only its own tags. The flag path
 * also returns a visibility constant for the caller to apply.
 */
package com.lanlelio.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lanlelio.android.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品标签 ：超重,敏感 等标签
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class OrderProductTagTextView extends LinearLayout {

    Context mContext;


    public OrderProductTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public OrderProductTagTextView(Context context) {
        this(context, null);
    }

    public OrderProductTagTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderProductTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    /**
     * Each element is cast to String, so a list with any non-String element throws
     * ClassCastException. Tags here use an 8 dp right margin.
     */
    public void init(List<Object> tags) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        for (int i = 0; i < tags.size(); i++) {

            String tag = (String) tags.get(i);
            TextView textView = new TextView(mContext);
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_ff6e6e_stroke_border_corners3));
            //设置文本
            textView.setText(tag);
            textView.setTextSize(8);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_FF6E6E));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DensityUtil.dp2px(2), DensityUtil.dp2px(1), DensityUtil.dp2px(2), DensityUtil.dp2px(1));
            //设置布局参数
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dp2px(8);
            textView.setLayoutParams(layoutParams);

            addView(textView);
        }
    }

    /**
     * Rebuilds the shared tags list from the flags, overweight first, then sensitive, and creates
     * one label per tag with a 10 dp right margin. It returns VISIBLE when at least one tag was
     * added, otherwise INVISIBLE, which keeps the view's space. For example, (true, false) yields
     * one label and VISIBLE, and (false, false) yields no children and INVISIBLE.
     */
    public int getTraportProductTags(boolean isOverWeight, boolean isSentive) {
        removeAllViews();
        tags.clear();
        if (isOverWeight) {
            tags.add("超重");
        }

        if (isSentive) {
            tags.add("敏感");
        }


        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                TextView textView = new TextView(mContext);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_ff6e6e_stroke_border_corners3));
                //设置文本
                textView.setText(tag);
                textView.setTextSize(8);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_FF6E6E));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(DensityUtil.dp2px(2), DensityUtil.dp2px(1), DensityUtil.dp2px(2), DensityUtil.dp2px(1));
                //设置布局参数
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DensityUtil.dp2px(10);
                textView.setLayoutParams(layoutParams);

                addView(textView);
            }
        }
        if (tags.size() <= 0) {
            return View.INVISIBLE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * Used only by getTraportProductTags and cleared at the start of each call; init never reads
     * or changes it.
     */
    List<String> tags = new ArrayList<>();
}
