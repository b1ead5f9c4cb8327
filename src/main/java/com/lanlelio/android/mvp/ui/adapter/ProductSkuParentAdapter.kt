/*
 * Builds the SKU picker: each PropertyInfos row shows its name above a wrapping flexbox grid of
 * its values, backed by a ProductSkuChildAdapter. Tapping a value marks it selected within that
 * one property and then posts an UpdatePropertyInfoEvent to the default EventBus. The event
 * carries no data, so a subscriber has to read the chosen values from the isSelect flags on the
 * PropertyValues objects.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lanlelio.android.R
import com.lanlelio.android.mvp.evnetbus.UpdatePropertyInfoEvent
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * desc : sku select
 */
class ProductSkuParentAdapter(data: ArrayList<ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos> = ArrayList()) : BaseQuickAdapter<ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos, BaseViewHolder>(R.layout.item_dialog_produtct_sku_parent, data) {


    override fun convert(holder: BaseViewHolder, item: ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos?){


        if (item != null) {

            holder.setText(R.id.item_dialog_produtct_sku_parent_tv,item.name);

            val mRecyclerView : RecyclerView = holder.getView(R.id.item_dialog_produtct_sku_parent_recyclerview);
            // The layout manager and child adapter are created again on every bind. A selection
            // survives a rebind only through the isSelect flags, not through any adapter state.
            val layoutManager = FlexboxLayoutManager(mContext);
            layoutManager.flexWrap = FlexWrap.WRAP// 按正常方向换行
            layoutManager.flexDirection = FlexDirection.ROW;//主轴为水平方向，起点在左端
            layoutManager.alignItems = AlignItems.CENTER//通常使用此属性来处理项目在交叉轴上如何对齐。默认为stretch
            layoutManager.justifyContent = JustifyContent.FLEX_START//通常使用此属性来处理如何分配主轴上的空间
            mRecyclerView.layoutManager = layoutManager;
            val skuChildAdapter = ProductSkuChildAdapter(item.values);

            skuChildAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, myview: View?, positon: Int) {

                    // The flags are updated before the event is posted, so a subscriber handling
                    // it already sees the new selection.
                    skuChildAdapter.setPosSelected(positon);

                    EventBus.getDefault().post(UpdatePropertyInfoEvent());
                }
            })
            mRecyclerView.adapter = skuChildAdapter;


        }


    }


}
