/*
 * Lists the choices for changing the payment password as plain text rows, each showing its item's
 * text field, with no selection state of its own.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse

class ChagePayPwdModeAdapter(data:ArrayList<SetItemResponse> = ArrayList()):BaseQuickAdapter<SetItemResponse,BaseViewHolder>(R.layout.item_set_text,data){
    override fun convert(helper: BaseViewHolder, item: SetItemResponse) {
        helper.setText(R.id.item_set_tv_text,item.text)
    }

}
