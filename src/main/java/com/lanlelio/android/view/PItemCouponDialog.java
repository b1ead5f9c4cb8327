/*
 * Shows a list of coupons in a dialog at the bottom of the screen, where each row's receive button
 * either hands the coupon to a listener or opens the login screen. The constructors store the list
 * and title, then build every view at once, so the adapter exists before show() is called and
 * setItemChecked and setNewData work right after construction. A logged-in tap on a receive button
 * goes to the listener set by setOnPayCouponClickListenr, so that setter must run before the
 * dialog is used. setItemChecked then marks the row in the adapter and shows a success toast.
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

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse;
import com.lanlelio.android.mvp.ui.adapter.PItemCouponAdapter;
import com.lanlelio.android.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表优惠券
 */
public class PItemCouponDialog extends Dialog {
    private Context context;
    private RecyclerView mRecyclerView;
    /**
     * The constructor replaces this empty default before initView reads it, so the adapter gets
     * the caller's list.
     */
    private List<CouponListResponse.CouponItemInfo> ListItems = new ArrayList<>();
    PItemCouponAdapter pItemCouponAdapter;
    String titleStr = "";



    public PItemCouponDialog(@NonNull Context context, @StyleRes int themeResId, List<CouponListResponse.CouponItemInfo> listItems,String titleStr) {
        super(context, themeResId);
        this.context = context;
        this.ListItems = listItems;
        this.titleStr=titleStr;
        // Must follow the field assignments, because initView reads titleStr and ListItems.
        initView();
    }

    public PItemCouponDialog(@NonNull Context context, List<CouponListResponse.CouponItemInfo> listCouponInfos,String titleStr) {
        this(context, R.style.transparentFrameWindowStyleCalendar, listCouponInfos,titleStr);
    }

    private void initView() {
        setContentView(R.layout.dialog_pay_coupon);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);

        android.view.WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // Offsets the window by the full display height, and together with the wrap-content height
        // this pushes the dialog to the lower edge instead of the centre.
        lp2.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed lp2 values to the window.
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
        pItemCouponAdapter = new PItemCouponAdapter(this.ListItems);
        mRecyclerView.setAdapter(pItemCouponAdapter);
        // Adds a 10f divider between rows in color_fff_181818.
        mRecyclerView.addItemDecoration(new LinearLayoutDividerItemDecorationTop(context, null, 10f, context.getResources().getColor(R.color.color_fff_181818)));


        // Only the receive button's id is handled, and taps on any other child view do nothing.
        pItemCouponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_pay_coupon_tv_receive_coupon:
                    // If logged in, the listener gets the row's item and position. Otherwise
                    // Tool.startLogin is called with 4 and the listener is not called.
                    if (Tool.isLogin()) {
                        onPayCouponClickListenr.onCouponClick(pItemCouponAdapter.getItem(position), position);
                    } else {
                        Tool.startLogin(context, 4);
                    }
                    break;
            }
        });


    }


    public interface OnPayCouponClickListenr {
        void onCouponClick(CouponListResponse.CouponItemInfo couponInfo, int posChecked);
    }

    OnPayCouponClickListenr onPayCouponClickListenr;

    public void setOnPayCouponClickListenr(OnPayCouponClickListenr onPayCouponClickListenr) {
        this.onPayCouponClickListenr = onPayCouponClickListenr;
    }

    /**
     * Marks the position in the adapter and always shows the success toast, so call it only once
     * the claim has gone through.
     */
    public void setItemChecked(int posChecked) {
        pItemCouponAdapter.setPosChecked(posChecked);
        Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Replaces the rows through the adapter only, and the ListItems field keeps the list given at
     * construction.
     */
    public void setNewData(List<CouponListResponse.CouponItemInfo> teams) {
        pItemCouponAdapter.setNewData(teams);
    }




}
