/*
 * Base activity that builds a WebView and a thin horizontal progress bar in code, for subclasses
 * to show pages in. onCreate creates both before calling super.onCreate, so the lateinit fields
 * are already set when the parent's setup runs. The web view gets JavaScript, a zoom level chosen
 * from screen density, and clients that keep navigation inside it. The WebChromeClient drives the
 * bar: it follows loading progress and is hidden once loading reaches 100.
 */
package com.lanlelio.android.mvp.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lanlelio.android.R
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * @ desc   : 网页加载页面基类
 */
abstract class BaseWebAc<T> : MvpActivity<T>() {

    lateinit var pbProgress: ProgressBar
    lateinit var mWebview: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        initProgressBar()
        initWeb()
        super.onCreate(savedInstanceState)
    }

    fun initProgressBar() {
        val inParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,           //水平进度条高度: 1dp
                DensityUtil.dp2px(1f))
        this.pbProgress = ProgressBar(this)
        pbProgress.isIndeterminate = false
        pbProgress.indeterminateDrawable = resources.getDrawable(android.R.drawable.progress_indeterminate_horizontal)    //水平
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports, so that
        // value is set on the bar as it comes.
        pbProgress.max = 100
        pbProgress.progressDrawable = resources.getDrawable(R.drawable.progress_bar)   //进度条 progress_bar
        // The bar is only created and sized here; this class does not add it to any layout.
        pbProgress.layoutParams = inParams
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        mWebview = WebView(this)
        val webSettings = mWebview.settings
        webSettings.javaScriptEnabled = true
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // densityDpi picks the default zoom: 120 gives CLOSE; 213, 240 and 320 give FAR; and any
        // other value, such as 480, gets MEDIUM, the same as 160.
        val mDensity = metrics.densityDpi

        if (mDensity == 240) {         //  设置缩放比例
            webSettings.defaultZoom = WebSettings.ZoomDensity.FAR
        } else if (mDensity == 160) {
            webSettings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        } else if (mDensity == 120) {
            webSettings.defaultZoom = WebSettings.ZoomDensity.CLOSE
        } else if (mDensity == 320) {
            webSettings.defaultZoom = WebSettings.ZoomDensity.FAR
        } else if (mDensity == 213) {
            webSettings.defaultZoom = WebSettings.ZoomDensity.FAR
        } else {
            webSettings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        }
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true        //将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true   //缩放至屏幕的大小
        webSettings.defaultTextEncodingName = "UTF-8"      //设置编码格式
        webSettings.javaScriptCanOpenWindowsAutomatically = true     //支持通过JS打开新窗口
        // Compatibility mode lets an HTTPS page load some HTTP resources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {      //适用5.0系统
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebview!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {  //响应用户单击超链接的请求,新打开网页（不要用系统）
                Log.e("用户单击超链接",url)
                // The number is whatever follows the last slash; with no slash, as in "tel:123",
                // lastIndexOf gives -1, the whole URL is kept and Uri.parse yields a tel: URI.
                // ACTION_DIAL only opens the dialer, and the intent is started only if some app
                // can handle it.
                if (url.startsWith("tel:")) {    //拦截电话并进行拨打
                    val mobile = url.substring(url.lastIndexOf("/") + 1)
                    Log.e("mobile----------->", mobile)
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(mobile)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                    // Returning true either way keeps the WebView from trying to load the tel: URL
                    // itself.
                    return true
                }
                // Every other link loads in this same WebView, and returning true tells WebView
                // that the host has handled it.
                view.loadUrl(url)      //点击超链接，由自己的webView打开
                return true
            }
        }

        mWebview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar is hidden; any lower value only updates its progress.
                if (newProgress == 100) {
                    if (pbProgress != null) {
                        pbProgress.visibility = View.GONE
                    }
                } else {
                    if (pbProgress != null) {
                        pbProgress.progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }

}
