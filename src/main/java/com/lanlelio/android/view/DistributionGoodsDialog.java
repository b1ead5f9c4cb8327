/*
 * Presents a list of goods in a full-width dialog with a total count and a cancel button. Both
 * constructors end in initView, which builds the layout and the adapter, so showDialog works any
 * time after construction. showDialog copies the list into listData, shows the item count, passes
 * the list to the adapter and shows the dialog.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorOrderResponse;
import com.lanlelio.android.mvp.ui.adapter.DistributionGoodsAdapter;

import java.util.ArrayList;

/**
 * 经销商 查看所有的商品
 */
public class DistributionGoodsDialog extends Dialog {
    /**
     * Holds a copy of the last list passed to showDialog; the adapter is given the caller's list
     * itself, not this copy.
     */
    private ArrayList<DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo> listData = new ArrayList<>();
    private DistributionGoodsAdapter mAdapter = null;
    private Context context;
    private TextView mTotalNum;
    private RecyclerView mRecyclerView;

    public DistributionGoodsDialog(@NonNull Context context) {
        this(context, R.style.transparentFrameWindowStyleCalendar);
    }

    public DistributionGoodsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setContentView(R.layout.dialog_sales_order_more);

        //全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // These are the window's own attributes, so the WRAP_CONTENT height here replaces the
        // MATCH_PARENT height set just above.
        params.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        //点击外面消失
        setCanceledOnTouchOutside(true);

        mTotalNum = findViewById(R.id.dialog_tv_total_num);

        mRecyclerView = findViewById(R.id.dialog_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new DistributionGoodsAdapter();
        mRecyclerView.setAdapter(mAdapter);


        // Cancel only dismisses; a later showDialog call can show the dialog again with new data.
        findViewById(R.id.dialog_tv_cancel).setOnClickListener(view -> dismiss());
    }

    /**
     * 设置数据并显示
     * @param goodsList 商品列表
     */
    public void showDialog(ArrayList<DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo> goodsList){
        // mAdapter is set in initView during construction, so this check passes once the
        // constructor has finished.
        if(mAdapter != null){
            listData.clear();
            listData.addAll(goodsList);
            // The count is the number of list entries, so three entries show 共3件商品.
            mTotalNum.setText("共" + goodsList.size() +"件商品");
            // Each call replaces the adapter's data with the list just passed in.
            mAdapter.setNewData(goodsList);

            show();
        }
    }
}
