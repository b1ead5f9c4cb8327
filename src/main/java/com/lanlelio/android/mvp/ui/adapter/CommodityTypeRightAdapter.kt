/*
 * Shows commodity subtypes grouped by row, each group in its own three-column grid. The user can
 * pick up to three subtypes across all rows. Picks are collected in sList, which every row shares,
 * and after each accepted tap the list is posted on EventBus.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.evnetbus.CommodityTypeEevnet
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse

import org.greenrobot.eventbus.EventBus

class CommodityTypeRightAdapter(data:ArrayList<List<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>> = ArrayList()):
        BaseQuickAdapter<List<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>,BaseViewHolder>(R.layout.item_right_category, data){



    override fun convert(helper: BaseViewHolder, item: List<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>?) {
        item?.run{
            if (helper.adapterPosition == 0){
                helper.setVisible(R.id.item_view,false)
            }else{
                helper.setVisible(R.id.item_view,true)
            }
            val adapter = CommodityTypeRightItemAdapter()
            var recyclerView = helper.getView<RecyclerView>(R.id.recycler_item)
            recyclerView.layoutManager = GridLayoutManager(mContext,3)
            val layoutManager =  recyclerView.layoutManager as GridLayoutManager
            layoutManager.canScrollVertically()
            adapter.setOnItemClickListener { quickAdapter, itemView, i ->
                var item1 = quickAdapter?.getItem(i) as CommodityTypeResponse.CommodityTypesInfo.ChildsInfo
                // A subtype that is already selected is removed. An unselected one is added only
                // while fewer than three are held; e.g. with three picks, a fourth tap shows the
                // limit message and returns before selectID and the event post.
                if (item1.isSelect){
                    sList.remove(item1)
                }else{
                    if (sList.size<3){
                        sList.add(item1)
                    }else{
                        var toast = Toast.makeText(mContext,"最多只能选择3个",Toast.LENGTH_SHORT)
                        toast.show()
                        return@setOnItemClickListener
                    }
                }
                adapter.selectID(i)
                // The event is built from sList, which holds the picks from all rows, not just
                // this one.
                EventBus.getDefault().post(CommodityTypeEevnet(sList))
            }
            recyclerView.adapter = adapter
            adapter.replaceData(this)
            // The pending index is consumed by the first row bound after upDatePosSelect, then
            // reset to -1 so later rows are unaffected.
            if (mPosSelect!= -1){
                adapter.setPosSelect(mPosSelect)
                mPosSelect = -1
            }
        }
    }

    var sList:ArrayList<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo> = ArrayList()
    private var mPosSelect = -1;

    fun upDatePosSelect(pos:Int){
        mPosSelect = pos
        notifyDataSetChanged()
    }

}
