/*
 * Shows a full-screen dialog listing a pre-order's cart grouped by seller, with a header giving
 * the total product count. The cart-info constructor chains to the style-only constructor to apply
 * a transparent frame style, stores the context and cart, then builds the whole view at once.
 * Because of this, the cart must be non-null when the dialog is constructed. The style-only
 * constructor builds no content.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse;
import com.lanlelio.android.mvp.ui.adapter.PreOrderGroupAdapter;

public class PreOrderSeeMoreDialog extends Dialog {
    /**
     * Read only in initView, which calls getProductCount and getSellers on it.
     */
    private PreOrderListResponse.ShoppingcartInfo shoppingcartInfo = null;
    private Context context;

    public PreOrderSeeMoreDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public PreOrderSeeMoreDialog(@NonNull Context context, PreOrderListResponse.ShoppingcartInfo shoppingcartInfo) {
        // Chaining happens first, so the fields are assigned before initView, which needs both the
        // context and the cart.
        this(context, R.style.transparentFrameWindowStyleCalendar);
        this.context = context;
        this.shoppingcartInfo = shoppingcartInfo;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_order_fee_details);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//dialog占满全屏
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        // lp is the window's own attribute object; it is edited in place and then passed to
        // onWindowAttributesChanged. Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so
        // the full-screen height set just above is replaced by wrap content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();//设置y坐标
        lp.width = -1;//设置宽度全屏
        lp.height = -2;//设置高度自适应
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);

        //取消
        findViewById(R.id.dialog_warehouse_address_tv_cancel).setOnClickListener(view -> {
            dismiss();
        });

        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        TextView tv_count = (TextView) findViewById(R.id.tv_count);
        RecyclerView rv_data = (RecyclerView) findViewById(R.id.rv_data);

        ll_bg.setBackgroundResource(R.drawable.shape_f5_top);
        // Builds the header from the product count; for example, a count of 3 gives "共3件商品".
        tv_count.setText("共" + shoppingcartInfo.getProductCount() + "件商品");
        //配置RecyclerView
        rv_data.setLayoutManager(new LinearLayoutManager(context));
        rv_data.addItemDecoration(new LinearLayoutDividerItemDecorationBottom(context, null, 10, context.getResources().getColor(R.color.color_home_bg)));
        // One list item per seller; the adapter draws each seller group.
        BaseQuickAdapter<PreOrderListResponse.ShoppingcartInfo.Seller, BaseViewHolder> gouwucheAdapter = new PreOrderGroupAdapter();
        // setNewData gives the adapter the seller list before it is attached to the RecyclerView.
        gouwucheAdapter.setNewData(shoppingcartInfo.getSellers());
        rv_data.setAdapter(gouwucheAdapter);
    }

}
