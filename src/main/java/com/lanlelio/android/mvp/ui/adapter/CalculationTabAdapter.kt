/*
 * Shows weight-range tabs as labels, each styled red with white text when its isSelect flag is set
 * and grey otherwise. The selection state lives in the data items: setPosSelect rewrites the flags
 * and redraws the list, and convert reads them on every bind.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse

class CalculationTabAdapter(data:ArrayList<ShipTypeListResponse.ShipSendType> = ArrayList()):
        BaseQuickAdapter<ShipTypeListResponse.ShipSendType,BaseViewHolder>(R.layout.item_home_category_label,data){

    override fun convert(helper: BaseViewHolder,item:ShipTypeListResponse.ShipSendType) {
        helper.setText(R.id.item_tv_name,item.startEndWeightText)
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // previous item's style.
        if (item.isSelect){
            helper.setBackgroundRes(R.id.item_tv_name,R.drawable.shape_red_corner)
            helper.setTextColor(R.id.item_tv_name,mContext.resources.getColor(R.color.color_white))
        }else{
            helper.setBackgroundRes(R.id.item_tv_name,R.drawable.shape_f5)
            helper.setTextColor(R.id.item_tv_name,mContext.resources.getColor(R.color.color_808080))
        }
    }

    //设置选中 刷新界面
    fun setPosSelect(select:Int){
        var tabList = data
        tabList.forEachIndexed { index, shipSendType ->
            shipSendType.isSelect = index == select
        }
        notifyDataSetChanged()
    }
}
