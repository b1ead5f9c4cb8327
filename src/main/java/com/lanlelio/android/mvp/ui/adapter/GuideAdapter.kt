/*
 * Shows guide pages from drawable resource ids: each id is resolved through the given Context and
 * set as the background of the row's image view.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R

class GuideAdapter(val context: Context, data: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_guide, data) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        var imageView = helper.getView<ImageView>(R.id.item_guide_iv)
        imageView.background = context.resources.getDrawable(item)
    }

}
