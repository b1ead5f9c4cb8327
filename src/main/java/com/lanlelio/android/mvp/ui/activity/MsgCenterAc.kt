/*
 * Shows a vertical list of news items and opens MsgDetailAc when any item is tapped. The items
 * come from getData, which builds them locally rather than from a request.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.NewsResponse
import com.lanlelio.android.mvp.ui.adapter.NewsAdapter

import kotlinx.android.synthetic.main.activity_news.*

/**
 * 消息中心的Ac
 */
class MsgCenterAc: MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("消息中心")
    }

    override fun initView(savedInstanceState: Bundle?) {
        new_recyclerview.layoutManager = LinearLayoutManager(this)
        val newsAdapter = NewsAdapter(getData())
        newsAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this,MsgDetailAc::class.java)
            forward(intent)
        }
        new_recyclerview.adapter = newsAdapter

    }

    fun getData():ArrayList<NewsResponse>{
        val list = ArrayList<NewsResponse>()
        // 0..10 is inclusive, so the list holds 11 default-constructed items.
        for (i in 0..10){
            list.add(NewsResponse())
        }
        return list
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news
    }

}
