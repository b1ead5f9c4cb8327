/*
 * Shows a dialog that fills the screen width and lists an order's fee breakdown in a RecyclerView.
 * The constructor that takes the order response stores the context and response, then builds the
 * content. The content is three rows built from the order's product amounts: a total or
 * paid-freight row, domestic freight, and a coupon shown as a deduction. The rows are handed to
 * OrderFlowAdapter, and the dialog closes from its cancel view or from a touch outside it.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse;
import com.lanlelio.android.mvp.ui.adapter.OrderFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderFeeDetailsDialog extends Dialog {
    private Context context;
    private MyOrderDetailsResponse orderDetailsResponse = null;

    /**
     * This constructor only applies the theme; it sets no content and leaves context and the
     * response unset.
     */
    public OrderFeeDetailsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public OrderFeeDetailsDialog(@NonNull Context context, MyOrderDetailsResponse orderDetailsResponse) {
        this(context, R.style.transparentFrameWindowStyleCalendar);
        // Both fields must be assigned before initView, which reads them to format the amounts.
        this.context = context;
        this.orderDetailsResponse = orderDetailsResponse;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_order_fee_details);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // These attributes, applied through onWindowAttributesChanged, set the width to match the
        // parent and the height to wrap the content, replacing the size set on the window just
        // above.
        WindowManager.LayoutParams wl = window.getAttributes();
        @SuppressWarnings("deprecation")
        int height = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.y = height;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);

        View tvCancel = findViewById(R.id.dialog_warehouse_address_tv_cancel);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });


        RecyclerView rvData = findViewById(R.id.rv_data);
        ArrayList<MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo> orderDetailTextInfos = new ArrayList<>();

        // A null response gives an empty list, so the adapter shows no rows and no amount getters
        // run.
        if (orderDetailsResponse != null) {
            MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo info0 = new MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo();
            info0.setIsCopy(false);
            // An order type of 1 labels the first row as the goods total and uses totalAmount. Any
            // other type labels it as freight actually paid and uses finalAmount.
            if(orderDetailsResponse.getOrder().getOrderType()==1) {
                info0.setText("商品总计");
                info0.setValue(context.getString(R.string.rmb_X,orderDetailsResponse.getOrder().getOrderProductInfo().getTotalAmount()));

            }else{
                info0.setText("实付运费");
                info0.setValue(context.getString(R.string.rmb_X,orderDetailsResponse.getOrder().getOrderProductInfo().getFinalAmount()));
            }
            MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo info1 = new MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo();
            info1.setIsCopy(false);
            info1.setText("国内运费");
            info1.setValue(context.getString(R.string.rmb_X,orderDetailsResponse.getOrder().getOrderProductInfo().getTotalFreight()));

            MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo info2 = new MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo();
            info2.setIsCopy(false);
            info2.setText("代金券");
            // The minus sign is placed before the whole formatted rmb_X string, not inside the
            // resource.
            info2.setValue("-"+context.getString(R.string.rmb_X,orderDetailsResponse.getOrder().getOrderProductInfo().getCouponAmount()));



            // The row order is fixed: the first row, then domestic freight, then the coupon.
            orderDetailTextInfos.add(info0);
            orderDetailTextInfos.add(info1);
            orderDetailTextInfos.add(info2);
        }
        rvData.setLayoutManager(new LinearLayoutManager(context));
        rvData.setAdapter(new OrderFlowAdapter(orderDetailTextInfos));
    }


}
