/*
 * Shows a full-screen dropdown listing three refund-processing filters. It reuses the logistics
 * list adapter and item type: each item's name holds the label and its status holds the code.
 * Tapping an item marks it selected, sends its status as a string to OnRefundOptionsListener, and
 * dismisses the popup. The listener must be set through setOnRefundOptionsListener before an item
 * is tapped. showPop anchors the popup below a view and, on API 24 and above, trims its height to
 * the screen space below that view.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsResponse;
import com.lanlelio.android.mvp.ui.adapter.LogisticsListAdapter;

import java.util.ArrayList;

public class RefundOptionsPop extends PopupWindow implements View.OnClickListener{

    View mMenuView;
    private Context context;
    OnRefundOptionsListener onRefundOptionsListener;


    public RefundOptionsPop(Context context) {
        this.context = context;
        //获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_refund_options, null);
        this.setContentView(mMenuView);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // The initial size is the full display; showPop may later shrink the height.
        this.setWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
        this.setHeight(((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
        // Focusable and outside-touchable, so the back key or an outside touch dismisses the
        // popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //创建内容
        final RecyclerView recyclerView = mMenuView.findViewById(R.id.refund_options_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final LogisticsListAdapter logisticsListAdapter = new LogisticsListAdapter(getData());
        recyclerView.setAdapter(logisticsListAdapter);
        logisticsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped position to the adapter so the selection mark moves to that
                // row.
                logisticsListAdapter.setPosSelect(position);
                // Concatenating with "" turns the int status into a String; for example, tapping
                // "已处理" sends "1".
                onRefundOptionsListener.OnOptionsClick(logisticsListAdapter.getItem(position).getStatus()+"");
                dismiss();
            }
        });
        //设置按钮监听
        mMenuView.findViewById(R.id.pop_refund_options_ll).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dismissal happens before the switch, and the switch has no cases, so every click routed
        // here simply closes the popup.
        dismiss();
        switch (v.getId()){

        }
    }


    /**
     * Builds the fixed list in display order: "全部" (status 2, pre-selected) at position 0, "已处理"
     * (status 1) at position 1, "未处理" (status 0) at position 2.
     */
    private ArrayList<LogisticsResponse.LogisticsCompanyInfo> getData() {
        ArrayList<LogisticsResponse.LogisticsCompanyInfo> list = new ArrayList<>();
        LogisticsResponse.LogisticsCompanyInfo logisticsCompanyInfo1 = new LogisticsResponse.LogisticsCompanyInfo();
        logisticsCompanyInfo1.setSelect(true);
        logisticsCompanyInfo1.setCompanyName("全部");
        logisticsCompanyInfo1.setStatus(2);
        LogisticsResponse.LogisticsCompanyInfo logisticsCompanyInfo2 = new LogisticsResponse.LogisticsCompanyInfo();
        logisticsCompanyInfo2.setCompanyName("已处理");
        logisticsCompanyInfo2.setStatus(1);
        LogisticsResponse.LogisticsCompanyInfo logisticsCompanyInfo3 = new LogisticsResponse.LogisticsCompanyInfo();
        logisticsCompanyInfo3.setCompanyName("未处理");
        logisticsCompanyInfo3.setStatus(0);
        list.add(logisticsCompanyInfo1);
        list.add(logisticsCompanyInfo2);
        list.add(logisticsCompanyInfo3);
        return list;
    }


    public void showPop(final View anchorView, final int xoff, final int yoff) {
        // On API 24 and above, the height becomes the screen height minus the anchor's bottom edge
        // in screen coordinates. For example, 1920 pixels minus a bottom of 300 gives 1620,
        // filling the area below the anchor. Below API 24, the full display height set in the
        // constructor is kept.
        if (Build.VERSION.SDK_INT >= 24) {
            // Calls made while the popup is already showing do nothing.
            if (!this.isShowing()) {
                Rect rect = new Rect();
                anchorView.getGlobalVisibleRect(rect);
                int h = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                this.setHeight(h);
                this.showAsDropDown(anchorView, xoff, yoff);
            }
        } else {
            if (!this.isShowing()) {
                this.showAsDropDown(anchorView, xoff, yoff);
            }
        }
    }

    public interface OnRefundOptionsListener {//回调接口
        public abstract void OnOptionsClick(String str);
    }

    public OnRefundOptionsListener getOnRefundOptionsListener() {
        return onRefundOptionsListener;
    }

    public void setOnRefundOptionsListener(OnRefundOptionsListener onRefundOptionsListener) {
        this.onRefundOptionsListener = onRefundOptionsListener;
    }
}
