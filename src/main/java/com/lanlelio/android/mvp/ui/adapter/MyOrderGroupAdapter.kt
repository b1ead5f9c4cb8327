/*
 * Binds one order card per row: type icon and text, status, a selection checkbox, a total line
 * that depends on the order type, a nested product list and a row of actions. Selection lives in
 * each OrderInfo's isChecked flag. setCheckAll and setPosChecked change that flag, refresh the
 * list and then call the listener's onOrderCheck. Action clicks go to the same listener, so it
 * must be set before binding rows that have actions and before any selection call.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.utils.OrderTypeUtils
import com.lanlelio.android.view.OrderActionTextView

class MyOrderGroupAdapter @JvmOverloads constructor(data: List<MyOrderDetailsResponse.OrderInfo> = emptyList()) :
        BaseQuickAdapter<MyOrderDetailsResponse.OrderInfo, MyOrderGroupAdapter.ViewHolder>(R.layout.item_myorder_group, data) {
    /**
     * This is lateinit, so reading it before it is set throws
     * UninitializedPropertyAccessException. That happens on the first action click, setCheckAll or
     * setPosChecked.
     */
    lateinit var onOrderCheckAndActionListener: OnOrderCheckAndActionListener

    @SuppressLint("StringFormatMatches")
    @RequiresApi(21)
    override fun convert(holder: ViewHolder, item: MyOrderDetailsResponse.OrderInfo) {
        // Rows whose OrderId is null, empty or contains "null" anywhere are set to GONE but keep
        // their adapter position.
        holder.itemView.visibility = if (item.OrderId.isNullOrEmpty()||item.OrderId.contains("null")) View.GONE else View.VISIBLE
        // 隐藏不必要的数据
        if (item.OrderType == 2) {
            holder.mTvTotalAmount.visibility = View.GONE
        } else {
            holder.mTvTotalAmount.visibility = View.VISIBLE
        }
        // 设置订单类型
        OrderTypeUtils.setOrderIconAndText(item.OrderType,holder.mTvOrderType,holder.mIvOrderType)
        // 显示订单状态
        if (item.OrderStatusText != null) {
            holder.mTvOrderStatus.visibility = View.VISIBLE
            holder.mTvOrderStatus.text = item.OrderStatusText
        } else {
            holder.mTvOrderStatus.visibility = View.GONE
        }
        // 体积包裹已到达展示checkbox
        if (item.categoryName == "已到Panli" && item.OrderStatus == 4) {
            holder.mCbOrderStatus.isChecked = item.isChecked
            holder.mCbOrderStatus.visibility = View.VISIBLE
        } else {
            holder.mCbOrderStatus.visibility = View.GONE
        }
        // Checkbox taps go out through the base adapter's child-click listener. Nothing here
        // changes isChecked, so the model follows a tap only if that listener calls setPosChecked.
        holder.addOnClickListener(R.id.item_myorder_group_cb_orderstatus)
        // 总金额
        if (item.OrderType == 3) {
            holder.mTvTotalAmount.text = Html.fromHtml("共<b>${item.productTotalCount}</b>件，实付运费：<font color=#1A1A1A>&nbsp;${mContext.getString(R.string.rmb_X,item.OrderProductInfo?.FinalAmount)}</font>")
        } else if (item.OrderType == 1) {
            holder.mTvTotalAmount.text = Html.fromHtml("共<b>${item.productTotalCount}</b>件，实付金额：<font color=#1A1A1A>&nbsp;${mContext.getString(R.string.rmb_X,item.OrderProductInfo?.FinalAmount)}</font>")
        } else {
            holder.mTvTotalAmount.text = Html.fromHtml("共<b>${item.productTotalCount}</b>件，应付金额：<font color=#1A1A1A>&nbsp;${mContext.getString(R.string.rmb_X, item.OrderProductInfo?.TotalAmount)}</font>")
        }
        // 订单产品
        holder.mRecyclerViewPrdouct.layoutManager = LinearLayoutManager(mContext)
        // A new child adapter is built on every bind. A null ProductInfos sets the adapter to
        // null, which clears any products left from a recycled row.
        holder.mRecyclerViewPrdouct.adapter = item.OrderProductInfo?.ProductInfos?.let { MyOrderChildAdapter(item.OrderType, it) }
        // 设置订单相关操作
        if (item.ActionInfos != null && !item.ActionInfos.isEmpty()) {
            holder.mLlAction.visibility = View.VISIBLE
            // The pos that later reaches onTextClick is passed to the listener unchanged.
            holder.mLlAction.init(holder.layoutPosition, item.ActionInfos!!)
            // 设置文本的点击
            holder.mLlAction.setOnOrderActionTextClickListenr(object : OrderActionTextView.OnOrderActionTextClickListenr {
                override fun onTextClick(pos: Int, actionInfo: MyOrderDetailsResponse.OrderInfo.ActionInfo) {
                    onOrderCheckAndActionListener.onOrderActionClick(pos, actionInfo)
                }
            })
        } else {
            holder.mLlAction.visibility = View.GONE
        }
    }

    /**
     * Sets every flag to isCheck and redraws only if at least one flag differed. For example, with
     * three items of which two are already true, setCheckAll(true) flips one item and redraws. The
     * listener is notified even when nothing changed.
     */
    fun setCheckAll(isCheck: Boolean) {
        var isAllCheck = true
        for (orderInfo in data) {
            if (orderInfo.isChecked != isCheck) {
                orderInfo.isChecked = isCheck
                isAllCheck = false
            }
        }
        if (!isAllCheck) {
            notifyDataSetChanged()
        }
        onOrderCheckAndActionListener.onOrderCheck()
    }

    /**
     * Toggles the item at pos. If getItem returns null, the let block is skipped, but the refresh
     * and the listener call still run.
     */
    fun setPosChecked(pos: Int) {
        val orderInfo = getItem(pos)
        orderInfo?.let { it.isChecked = !it.isChecked }
        notifyDataSetChanged()
        onOrderCheckAndActionListener.onOrderCheck()
    }

    fun setOnOrderCheckAndOrderActionListener(onOrderCheckAndActionListener: OnOrderCheckAndActionListener) {
        this.onOrderCheckAndActionListener = onOrderCheckAndActionListener
    }

    interface OnOrderCheckAndActionListener {
        fun onOrderCheck()
        fun onOrderActionClick(pos: Int, actionInfo: MyOrderDetailsResponse.OrderInfo.ActionInfo)
    }

    /**
     * Looks up each view once per holder, so every bind reuses the fields.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val mIvOrderType: ImageView = view.findViewById(R.id.item_myorder_group_iv_ordertype)
        val mTvOrderType: TextView = view.findViewById(R.id.item_myorder_group_tv_ordertype)
        val mCbOrderStatus: CheckBox = view.findViewById(R.id.item_myorder_group_cb_orderstatus)
        val mTvOrderStatus: TextView = view.findViewById(R.id.item_myorder_group_tv_orderstatus)
        val mTvTotalAmount: TextView = view.findViewById(R.id.item_myorder_group_totalamount)
        val mRecyclerViewPrdouct: RecyclerView = view.findViewById(R.id.item_myorder_group_recyclerview_product)
        val mLlAction: OrderActionTextView = view.findViewById(R.id.item_myorder_group_ll_action)
    }
}
