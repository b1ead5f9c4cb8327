/*
 * Declares a list adapter for NewsResponse items that inflates item_news rows, with the list
 * defaulting to empty.
 */
package com.bridara.agent.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.NewsResponse

/**
 * 资讯列表适配器
 */
class NewsAdapter(data: MutableList<NewsResponse> = ArrayList()) : BaseQuickAdapter<NewsResponse, BaseViewHolder>(R.layout.item_news, data) {

    override fun convert(helper: BaseViewHolder, item: NewsResponse) {

    }
}
