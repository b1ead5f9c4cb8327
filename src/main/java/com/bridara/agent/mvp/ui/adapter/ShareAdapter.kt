/*
 * Lists share targets, with each row showing the item's icon resource and its title.
 */
package com.bridara.agent.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ShareResponse

/**
 * 分享方式列表适配器
 */
class ShareAdapter(data: MutableList<ShareResponse> = ArrayList()) : BaseQuickAdapter<ShareResponse, BaseViewHolder>(R.layout.item_share, data) {

    override fun convert(holder: BaseViewHolder, item: ShareResponse) {
        // iconRes is set directly as the image resource, so it has to be a valid drawable id.
        holder.setImageResource(R.id.item_share_iv, item.iconRes)
        holder.setText(R.id.item_share_tv, item.title)
    }

}
