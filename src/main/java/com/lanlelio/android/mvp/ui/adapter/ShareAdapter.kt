/*
 * Shows share targets as rows of an icon resource and a title, one row per ShareResponse, with no
 * click wiring of its own.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ShareResponse

class ShareAdapter(data: List<ShareResponse> = arrayListOf()) : BaseQuickAdapter<ShareResponse, BaseViewHolder>(R.layout.item_share, data) {
    override fun convert(holder: BaseViewHolder, item: ShareResponse) {
        holder.setImageResource(R.id.item_share_iv, item.iconRes)
        holder.setText(R.id.item_share_tv, item.title)
    }

}
