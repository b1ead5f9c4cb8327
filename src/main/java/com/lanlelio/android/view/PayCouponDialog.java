/*
 * Shows the coupons available for a payment in a dialog at the bottom of the screen, under a title
 * the caller supplies. Tapping a row marks it checked in the adapter, passes the coupon to the
 * listener and closes the dialog. The adapter is local to initView, so after construction the rows
 * are only reached through that callback. setOnPayCouponClickListenr must be called before any row
 * is tapped, because the row handler calls the listener directly.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
 * 支付时选择优惠券
 */
public class PayCouponDialog extends Dialog {
    private Context context;
    private RecyclerView mRecyclerView;
    /**
     * The constructor overwrites this default before initView hands the list to the adapter.
     */
    private List<CouponCategoryListResponse.CouponInfo> couponInfos = new ArrayList<>();
    String titleStr = "";


    public PayCouponDialog(@NonNull Context context, @StyleRes int themeResId, List<CouponCategoryListResponse.CouponInfo> couponInfos,String titleStr) {
        super(context, themeResId);
        this.context = context;
        this.couponInfos = couponInfos;
        this.titleStr=titleStr;
        // Runs after the fields are set, because it reads titleStr and couponInfos.
        initView();
    }

    public PayCouponDialog(@NonNull Context context, List<CouponCategoryListResponse.CouponInfo> couponInfos,String titleStr) {
        this(context, R.style.transparentFrameWindowStyleCalendar, couponInfos,titleStr);
    }

    private void initView() {
        setContentView(R.layout.dialog_pay_coupon);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);

        android.view.WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // The full display height as the y offset, together with the wrap-content height, places
        // the dialog at the bottom edge.
        lp2.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp2);

        setCanceledOnTouchOutside(true);


        TextView tvTitle=findViewById(R.id.dialog_pay_coupon_tv_title);
        tvTitle.setText(titleStr);


        findViewById(R.id.dialog_pay_coupon_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mRecyclerView = findViewById(R.id.dialog_pay_coupon_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        PayCouponAdapter payCouponAdapter = new PayCouponAdapter(this.couponInfos);
        mRecyclerView.setAdapter(payCouponAdapter);
        // Adds a 10f divider between rows in color_fff_181818.
        mRecyclerView.addItemDecoration(new LinearLayoutDividerItemDecorationTop(context, null, 10f, context.getResources().getColor(R.color.color_fff_181818)));


        payCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                payCouponAdapter.getItem(position);
                // Records the selection in the adapter before the callback. The dialog then
                // closes, so each tap picks exactly one coupon.
                payCouponAdapter.setPosChecked(position);
                onPayCouponClickListenr.onCouponClick(payCouponAdapter.getItem(position));
                dismiss();
            }
        });

        payCouponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Here the receive button only shows a toast. It does not call the listener or
                    // close the dialog.
                    case R.id.item_pay_coupon_tv_receive_coupon:
                        Toast.makeText(context, "立即领取", Toast.LENGTH_SHORT).show();
                        break;
                }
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
