/*
 * Shows the coupons available for a freight payment in a dialog at the bottom of the screen.
 * Tapping a row marks it checked, sends the coupon to the listener and closes the dialog. It uses
 * the same layout and adapter as the payment coupon dialog, but sets no title, adds no child-click
 * handler and uses a different divider colour. The listener must be set before any row is tapped.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse;
import com.lanlelio.android.mvp.ui.adapter.PayCouponAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 运费支付时选择优惠券
 */
public class PayFreightDialog extends Dialog {
    private Context context;
    private RecyclerView mRecyclerView;
    private List<CouponCategoryListResponse.CouponInfo> couponInfos = new ArrayList<>();

    public PayFreightDialog(@NonNull Context context, @StyleRes int themeResId, List<CouponCategoryListResponse.CouponInfo> couponInfos) {
        super(context, themeResId);
        this.context = context;
        // The caller's list replaces the empty default before initView hands it to the adapter.
        this.couponInfos = couponInfos;
        initView();
    }

    public PayFreightDialog(@NonNull Context context, List<CouponCategoryListResponse.CouponInfo> couponInfos) {
        this(context,R.style.transparentFrameWindowStyleCalendar,couponInfos);
    }

    /**
     * The shared layout's title view is left as the layout defines it, because this dialog takes
     * no title.
     */
    private void initView() {
        setContentView(R.layout.dialog_pay_coupon);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);

        android.view.WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // The display height as the y offset, with the wrap-content height, places the dialog at
        // the bottom.
        lp2.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp2);

        setCanceledOnTouchOutside(true);

        mRecyclerView = findViewById(R.id.dialog_pay_coupon_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        PayCouponAdapter payCouponAdapter = new PayCouponAdapter(this.couponInfos);
        mRecyclerView.setAdapter(payCouponAdapter);
        // Adds a 10f divider between rows in color_f5.
        mRecyclerView.addItemDecoration(new LinearLayoutDividerItemDecorationTop(context, null, 10f, context.getResources().getColor(R.color.color_f5)));
        payCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                payCouponAdapter.getItem(position);
                // Records the checked row before calling the listener, then closes the dialog.
                payCouponAdapter.setPosChecked(position);
                onPayCouponClickListenr.onCouponClick(payCouponAdapter.getItem(position));
                dismiss();
            }
        });

    }


    public interface OnPayCouponClickListenr {
        void onCouponClick(CouponCategoryListResponse.CouponInfo couponInfo);
    }
    OnPayCouponClickListenr onPayCouponClickListenr;
    public void setOnPayCouponClickListenr(OnPayCouponClickListenr onPayCouponClickListenr) {
        this.onPayCouponClickListenr = onPayCouponClickListenr;
    }

}
