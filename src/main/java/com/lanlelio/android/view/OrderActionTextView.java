/*
 * Renders an order's available actions as a horizontal row of fixed-size text buttons and forwards
 * taps to one listener. The init method rebuilds the row from a list of action info objects. Each
 * button holds its own click handler carrying the caller's position and that action. The last
 * action is highlighted unless it is the cancel-order action. The listener is read at click time,
 * so it can be set before or after init.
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
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class OrderActionTextView extends LinearLayout {

    Context mContext;

    OnOrderActionTextClickListenr onOrderActionTextClickListenr;

    public OrderActionTextView(Context context) {
        this(context, null);
    }

    public OrderActionTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderActionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OrderActionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }


    /**
     * Removes earlier buttons first, so calling init again, for example on a reused list row,
     * replaces the row rather than adding to it. The pos value is never read here; it only travels
     * back to the listener unchanged.
     */
    public void init(int pos,List<MyOrderDetailsResponse.OrderInfo.ActionInfo> actionInfoList) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        for (int i = 0; i < actionInfoList.size(); i++) {

            MyOrderDetailsResponse.OrderInfo.ActionInfo actionInfo = actionInfoList.get(i);

            TextView textView = new TextView(mContext);
            // Only the final button can get the filled red style, and only when its text is not
            // the cancel-order label. For [A, B] only B is filled; for [A, 取消订单] both use the gray
            // outline.
            if(i==actionInfoList.size()-1&&!actionInfoList.get(i).getText().equals("取消订单")){
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_ff6e6e_border_corners20));
                textView.setTextColor(mContext.getResources().getColor(R.color.color_white));
            }else{
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_b3_stroke_border_corners20));
                textView.setTextColor(mContext.getResources().getColor(R.color.color_4d_7f));
            }
            //设置文本
            textView.setText(actionInfo.getText());
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            //设置布局参数
            LayoutParams layoutParams = new LayoutParams( DensityUtil.dp2px(70), DensityUtil.dp2px(28));
            layoutParams.leftMargin= DensityUtil.dp2px(10);
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new OrderTypeClick(pos,actionInfo));

            addView(textView);
        }
    }

    /**
     * Captures the row position and action for one button, so a tap reports exactly that button's
     * data.
     */
    public class OrderTypeClick implements View.OnClickListener {
        private MyOrderDetailsResponse.OrderInfo.ActionInfo actionInfo;
        private int pos;

        public OrderTypeClick(int pos,MyOrderDetailsResponse.OrderInfo.ActionInfo actionInfo) {
            this.pos = pos;
            this.actionInfo = actionInfo;
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, the tap is ignored.
            if (onOrderActionTextClickListenr != null) {
                onOrderActionTextClickListenr.onTextClick(pos, actionInfo);
            }
        }
    }

    public interface OnOrderActionTextClickListenr {
        void onTextClick(int pos, MyOrderDetailsResponse.OrderInfo.ActionInfo actionInfo);
    }

    public void setOnOrderActionTextClickListenr(OnOrderActionTextClickListenr onOrderActionTextClickListenr) {
        this.onOrderActionTextClickListenr = onOrderActionTextClickListenr;
    }
}
