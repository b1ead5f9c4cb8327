/*
 * Binds one seller row of the order confirmation screen: the shop name, a domestic freight line
 * and a nested vertical list of that seller's products. Each bind creates a fresh
 * LinearLayoutManager and a PreOrderChildAdapter over the seller's Products, so the nested rows
 * are rebuilt whenever the seller row is rebound.
 */
package com.lanlelio.android.mvp.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse

/**
 * desc : 确认订单：商铺层适配器
 */
class PreOrderGroupAdapter(datas: MutableList<PreOrderListResponse.ShoppingcartInfo.Seller> = ArrayList()) : BaseQuickAdapter<PreOrderListResponse.ShoppingcartInfo.Seller, BaseViewHolder>(R.layout.item_preorder_group, datas) {
    override fun convert(holder: BaseViewHolder, item: PreOrderListResponse.ShoppingcartInfo.Seller){
        holder.setText(R.id.item_preorder_group_tv_shopname,item.Name);

        // Each product overwrites freight instead of adding to it, so products with Freight 5.0
        // then 8.0 show 8.0, and a seller with no products shows 0.0.
        var freight:Double = 0.0;
        item?.Products?.forEach {
            freight = it.Freight;
        }
        holder.setText(R.id.item_shopcart_group_transportation_expense,"国内运费：${mContext.getString(R.string.rmb_X,freight)}");

        val mRecyclerView:RecyclerView = holder.getView(R.id.item_preorder_group_recyclerview);
        mRecyclerView.layoutManager = LinearLayoutManager(mContext);
        mRecyclerView.adapter = item?.Products?.let { PreOrderChildAdapter(it) } ;
    }


}
