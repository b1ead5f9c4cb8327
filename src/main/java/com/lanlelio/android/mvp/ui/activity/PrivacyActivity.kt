/*
 * Shows a page titled from the "title" extra and fills its WebView from the "url" extra, the
 * "html_data" extra, or both. initView first configures the WebView settings. It then installs a
 * client that keeps link navigation inside this WebView and cancels any load with a certificate
 * error, and finally issues the loads.
 */
package com.lanlelio.android.mvp.ui.activity

import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity

import kotlinx.android.synthetic.main.activity_privacy.*

/**
 * 注册协议等本地HTML内容页面
 */

class PrivacyActivity : MvcActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        // A missing title extra gives an empty title rather than null.
        setTitleDefault(intent.getStringExtra("title") ?: "")

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled=true
        settings.javaScriptCanOpenWindowsAutomatically = true //设置js可以直接打开窗口，如window.open()，默认为false
        settings.allowFileAccess = false //不允许访问文件系统数据（assets 资源不受影响）
        settings.defaultTextEncodingName = "utf-8"//设置编码格式
        settings.domStorageEnabled = true //开启 DOM storage API 功能
        settings.setUseWideViewPort(true)//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true)// 缩放至屏幕的大小

        settings.setBuiltInZoomControls(true) //启用内置缩放

        settings.setDisplayZoomControls(false) //隐藏原生的缩放控件

        settings.setBlockNetworkImage(false)
        //允许加载网络图片
        if (Build.VERSION.SDK_INT >= 21) { //https页面可显示http图片，不加载http脚本
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.setSupportZoom(true)
        // TEXT_AUTOSIZING exists only from KITKAT on; older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        } else {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }

        webView.webViewClient = object :WebViewClient(){
            // Returning true after loadUrl keeps every non-empty link inside this WebView instead
            // of passing it to another app; an empty URL returns false and the WebView handles it
            // itself.
            override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
                if (TextUtils.isEmpty(s))
                    return false
                if (s != null)
                    webView?.loadUrl(s)
                return true
            }

            override fun onReceivedSslError(p0: WebView?, handler: SslErrorHandler?, p2: SslError?) {
                // A null handler throws; otherwise the load is always cancelled, so a page with a
                // certificate error is never shown.
                if (handler == null)
                    throw NullPointerException()
                handler.cancel()// 证书校验失败时不继续加载
            }
        }

        // The two extras are checked independently; when both are present, the HTML load is issued
        // after the URL load.
        var url = intent.getStringExtra("url")
        if (url != null){
            webView.loadUrl(url)
        }
        var html_data = intent.getStringExtra("html_data")
        if (html_data != null){
            // With a null base URL and a null history URL, the HTML is loaded as about:blank, so
            // relative references in it have no base to resolve against.
            webView.loadDataWithBaseURL(null,html_data,"text/html","charset=UTF-8", null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }
}
