/*
 * Shows a list of drawable resource ids as guide images, one per row, using the given Context to
 * load each drawable.
 */
package com.bridara.agent.mvp.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R

class GuideAdapter(val context: Context, data: MutableList<Int>): BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_guide,data) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        // Each item is itself a drawable id, applied as the image view's background rather than as
        // its image source.
        helper.getView<ImageView>(R.id.item_guide_iv).background = context.resources.getDrawable(item)
    }
}
