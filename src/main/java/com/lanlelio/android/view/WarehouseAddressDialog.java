/*
 * Shows a dialog with a shipping-cost notice, a cancel button and a tappable line that opens the
 * cost estimate screen. The constructor builds the whole view, so the dialog is ready as soon as
 * it is created.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.ui.activity.CostEstimateAc;

//仓库地址对话框
public class WarehouseAddressDialog extends Dialog {
    private Context context;

    public WarehouseAddressDialog(@NonNull Context context) {
        // Uses a fixed transparent frame theme when the caller gives no theme.
        this(context, R.style.transparentFrameWindowStyleCalendar);
    }

    public WarehouseAddressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_warehouse_address);
        // The WRAP_CONTENT height set on lp below replaces this MATCH_PARENT height once the
        // attributes are applied.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int h = getWindow().getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        lp.y = h;//设置Dialog距离底部的距离
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度填满屏
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度自适应
        this.onWindowAttributesChanged(lp);
        // Unlike the cancel button, this lets a tap outside the content also close the dialog.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.dialog_warehouse_address_tv_cancel).setOnClickListener(v -> dismiss());
        TextView costEstimate = findViewById(R.id.dialog_warehouse_address_tv_costestimate);
        // fromHtml shows the font tag's text in red and turns the entity escapes into spaces and a
        // ">" sign.
        costEstimate.setText(Html.fromHtml("国内运费默认10元，国际运费将在订购商品寄送至Panli仓库，进行质检称重后，在您提交国际快递(转运)时支付&nbsp;&nbsp;<font color=#F84B4B>立即估算&gt;</font>"));
        // The whole text view is clickable, not only the red part.
        costEstimate.setOnClickListener(v -> context.startActivity(new Intent(context, CostEstimateAc.class)));

    }

}
