/*
 * Shows one station letter passed in the MSGBEAN intent extra: its title, its creation date and
 * its HTML content, rendered in a web view added to the layout. Links tapped in the web view do
 * not load there but go to filterUrlRule. After the message is shown, updateMsgReadStatus marks it
 * read and, on success, posts UpdateMsgUnReadCountEvent so unread counters can refresh. The
 * presenter from getP is bound to this activity as its view.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BaseWebAc
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateMsgReadRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SysMsgResponse
import com.lanlelio.android.mvp.evnetbus.UpdateMsgUnReadCountEvent
import com.lanlelio.android.mvp.presenter.NewsDetailPresenter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import kotlinx.android.synthetic.main.activity_newsdetail.*

import org.greenrobot.eventbus.EventBus

/**
 * 消息详情Activity
 */
class MsgDetailAc: BaseWebAc<NewsDetailPresenter>() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("消息详情")
    }
    override fun initView(savedInstanceState: Bundle?) {
        // mWebview is inherited from BaseWebAc and is attached to the content container before
        // anything loads into it.
        newsdetail_tv_content.addView(mWebview)
        val newsBean = intent?.getParcelableExtra<SysMsgResponse.StationLetter>("MSGBEAN")
        // With no extra, nothing is shown and no read update is sent.
        newsBean?.let { data ->
            newsdetail_tv_title.text = data.Title
            newsdetail_tv_date.text = data.DateCreated
            // Null content becomes an empty string; loadHtmlData gets the text color and 0.8125,
            // and both the base URL and the history URL are null.
            mWebview.loadDataWithBaseURL(null, loadHtmlData(data.Content?:""
                    ,resources.getColor(R.color.color_1a),0.8125),"text/html","utf-8",null)

            Log.e("llllllllllnew", loadHtmlData(data.Content?:""))
            // Returning true stops the web view from navigating itself; every URL goes to
            // filterUrlRule with an empty first argument.
            mWebview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    filterUrlRule("", url)
                    return true
                }
            }
            //把消息状态改成已读
            updateMsgReadStatus(data.MessageId)
        }
    }

    /**
     * 更新消息的阅读状态
     */
    fun updateMsgReadStatus(messageId: Long) {
        // The request takes a list, so the single id is wrapped in a one-element list.
        RetrofitManager.getService().updateMsgRead(UpdateMsgReadRequest(arrayListOf(messageId)))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    // Failures are ignored, so the unread count refreshes only after a successful
                    // response.
                    override fun error(e: Throwable) {}
                    override fun call(result: IsSuccessResponse) {
                        EventBus.getDefault().post(UpdateMsgUnReadCountEvent())
                    }
                })
    }

    private fun getClickableHtml(html: String):CharSequence {
        val spannedHtml = Html.fromHtml(html)
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span)
        }
        return clickableHtmlBuilder
    }

    private fun setLinkClickable(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                Log.i("sysMsgAdapter", "URL-click:" + urlSpan.url)
                filterUrlRule("", urlSpan.url)
            }
        }
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }

    override fun getP(): NewsDetailPresenter {
        // also binds this activity as the view before the presenter is returned.
        return NewsDetailPresenter().also { it.setView(this) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_newsdetail
    }
}
