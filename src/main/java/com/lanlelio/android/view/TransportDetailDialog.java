/*
 * Shows a centred 270 by 300 dp popup with a close icon and an OK button, both of which only
 * dismiss it. The constructor fills the total-amount line once from a fixed HTML string, so every
 * instance shows the same amount. showPop dims the host activity window to alpha 0.4, and the
 * dismiss listener restores it to 1. The context must be an Activity for the window lookup.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class TransportDetailDialog extends PopupWindow implements View.OnClickListener {
    View mMenuView;
    private Context context;
    Window window;
    public TransportDetailDialog(Context context) {
        this.context=context;
        window = ((Activity)context). getWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_transport_detail, null);

        this.setContentView(mMenuView);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(DensityUtil.dp2px(270));
         this.setHeight(DensityUtil.dp2px(300));
        // Focusable and outside-touchable, so a touch outside closes the popup and runs the
        // dismiss listener.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

       mMenuView.findViewById(R.id.dialog_transport_detail_iv_close).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_transport_detail_tv_ok).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp1 =  window.getAttributes();
                lp1.alpha = 1f;
                 window.setAttributes(lp1);
            }
        });
        TextView tvTotalAmount= mMenuView.findViewById(R.id.dialog_transport_detail_tv_totalamount);


        // Html.fromHtml passes tags it does not know, here myfont, to this handler, while Html
        // itself renders the b tag inside as bold.
        Html.TagHandler myTagHandlerl = new MyHtmlTagHandler("myfont"); //自定义的MyHtmlTagHandler，第一个参数为自定义的标志
        tvTotalAmount.setText(Html.fromHtml("总计金额：<myfont size=36px;><b>360.00</b></myfont>",
                null, myTagHandlerl));
    }


    public void showPop(View view) {

        WindowManager.LayoutParams lp =  window.getAttributes();
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        showAtLocation(view, Gravity.CENTER | Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dialog_transport_detail_iv_close:
                dismiss();
                break;
            case R.id.dialog_transport_detail_tv_ok:
                dismiss();
                break;
        }
    }

    public void windowNull() {
       window=null;
    }

}
