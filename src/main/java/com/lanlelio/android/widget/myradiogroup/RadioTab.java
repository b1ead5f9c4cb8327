package com.lanlelio.android.widget.myradiogroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

/**
 * One tab of a MyRadioGroup: a title with an optional sort arrow, and a short divider on its
 * right unless it is the last tab. setChecked only records the state; toggle() shows it (the
 * title in the selected colour, the arrow only on a checked tab).
 */
public class RadioTab extends LinearLayout {
    private final TextView textView;
    private final ImageView arrowView;
    private final Paint dividerPaint = new Paint();
    private boolean checked;
    private boolean showDivider;
    private int position;

    public RadioTab(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = UiUtils.dip2px(context, 10);
        setPadding(0, padding, 0, padding);
        textView = new TextView(context);
        textView.setTextSize(14);
        addView(textView);
        arrowView = new ImageView(context);
        arrowView.setVisibility(View.GONE);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = UiUtils.dip2px(context, 4);
        addView(arrowView, arrowParams);
        dividerPaint.setColor(getResources().getColor(R.color.color_e0));
        toggle();
    }

    /** A tab of {@code count}, at {@code index}: all but the last show the divider. */
    public void setup(int count, int index) {
        showDivider = index < count - 1;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Shows the checked state set last. */
    public void toggle() {
        textView.setTextColor(getResources().getColor(checked ? R.color.tab_selected : R.color.tab_default));
        if (!checked) {
            arrowView.setVisibility(View.GONE);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    /** Price sorted from low to high. */
    public void showUpArrow() {
        arrowView.setImageResource(R.drawable.icon_price_low_high);
        arrowView.setVisibility(View.VISIBLE);
    }

    /** Price sorted from high to low. */
    public void showDownArrow() {
        arrowView.setImageResource(R.drawable.icon_price_high_low);
        arrowView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showDivider) {
            float width = UiUtils.dip2px(getContext(), 1);
            float half = UiUtils.dip2px(getContext(), 20) / 2f;
            canvas.drawRect(getWidth() - width, getHeight() / 2f - half, getWidth(), getHeight() / 2f + half, dividerPaint);
        }
    }
}
