/*
 * Lists reason choices as checkboxes whose checked state mirrors each ReasonModel.isCheck.
 * setPosChecked keeps at most one reason checked and redraws every row.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.PriceReasonsResponse

import java.util.ArrayList

/**
 * desc : 备注原因
 */
class PriceReasonsAdapter(data: ArrayList<PriceReasonsResponse.ReasonModel>? = ArrayList()) : BaseQuickAdapter<PriceReasonsResponse.ReasonModel, BaseViewHolder>(R.layout.item_pricereasons, data) {


    override fun convert(holder: BaseViewHolder, item: PriceReasonsResponse.ReasonModel?){

        if(item!=null){
            val cb:CheckBox = holder.getView(R.id.item_pricereasons_cb);
            cb.isChecked = item.isCheck;
            cb.text = item.ReasonText;
        }

    }


    /**
     * Toggles the row at pos and clears every other row, so tapping the checked row again unchecks
     * everything. With row 1 checked, pos 1 leaves none checked and pos 2 checks only row 2. A pos
     * outside data just clears all rows.
     */
    fun setPosChecked(pos:Int){


        data.forEachIndexed{
            i ,model ->
            if(i == pos){
                model.isCheck = !model.isCheck;
            }else{
                model.isCheck = false;
            }
        }

        notifyDataSetChanged();

    }
}
