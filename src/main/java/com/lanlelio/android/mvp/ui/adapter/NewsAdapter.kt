/*
 * Inflates item_news for each NewsResponse but binds nothing, so every row shows only what the
 * layout itself holds.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.NewsResponse

class NewsAdapter @JvmOverloads constructor(data: MutableList<NewsResponse> = ArrayList<NewsResponse>()) :
        BaseQuickAdapter<NewsResponse, BaseViewHolder>(R.layout.item_news, data) {
    override fun convert(helper: BaseViewHolder, item: NewsResponse) {}
}
