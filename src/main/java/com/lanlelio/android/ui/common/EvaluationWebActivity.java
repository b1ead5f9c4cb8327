/*
 * Loads the page from the "URL" extra into a WebView and injects a script fetched from the server
 * into it. The script arrives in onResponse; until then injectScript evaluates an empty script.
 * Injection repeats on every resource load and when the page finishes, which also hides page
 * elements after a delay and may open EvaluationMaskActivity as a one-time guide.
 */
package com.lanlelio.android.ui.common;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.net.http.ApiClient;
import com.lanlelio.android.ui.widget.ProgressWebView;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.UiUtils;

/**
 * 商品评价页
 */
public class EvaluationWebActivity extends BaseActivity implements RequestManager.ResponseListener {
    private WebView webView;
    /** 外链 js 代码. */
    private String scriptCode = ""; // 用来存放外链js代码

    /**
     * The page load starts before the script request is sent, so the earliest injections run with
     * an empty scriptCode.
     */
    private void initWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        ProgressWebView progressWebView = (ProgressWebView) findViewById(R.id.base_webview);
        webView = progressWebView.getWebView();
        webView.loadUrl(url);
        loadScript();

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                // 页面元素加载时候的回调
                super.onLoadResource(view, url);
                // Injecting on every resource load reaches elements added after the first render.
                injectScript(); // 注入外链js代码
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成
                super.onPageFinished(view, url);
                // The guide opens only when shouldShowGuide allows it for these keys and the
                // activity is not closing.
                if (UiUtils.shouldShowGuide("5.8.0", "GroupbuyProductMaskActivity") && !isFinishing()) {
                    startActivity(new Intent(EvaluationWebActivity.this, EvaluationMaskActivity.class));
                }
                hideAds();
                injectScript();
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler sslErrorHandler, SslError error) {
                DialogUtils.handleSslError(EvaluationWebActivity.this, sslErrorHandler);
            }

        });
    }

    /**
     * 下载外链js代码
     */
    private void loadScript() {
        ApiRequest request = new ApiRequest("Ued/H5/elementRemove/js/appcreat.min.js");
        request.setTag("Ued/H5/elementRemove/js/appcreat.min.js");
        ApiClient.getInstance().send(request, this);
    }

    /**
     * 利用js隐藏网页中的部分元素 .
     */
    private void hideAds() {
        // After 1000 ms hides elements of the listed classes and, on a tap of the list, sets its
        // top offset to 0; this needs the page to provide jQuery as $.
        webView.loadUrl("javascript:(function () {setTimeout(function () {$(\".dt-slider\").hide();$(\".dt-info\").hide();$(\".dt-extend\").hide();$(\".dt-action\").hide();$(\".dt-shop\").hide();$(\".dt-pro\").hide();$(\".dtct-ul\").on(\"click\", function () { $(\".dtct-ul\").offset({ top: 0 }) }) }, 1000);})()");
    }

    /**
     * 注入外链js代码.
     */
    private void injectScript() {
        // Reruns the whole script on each call.
        String js = "javascript:" + scriptCode;
        webView.loadUrl(js);
    }
    @Override
    public void onResponse(ApiRequest request) {
        String api = request.getTag();
        // Only the script request is answered here; the reply body becomes the injected code.
        if ("Ued/H5/elementRemove/js/appcreat.min.js"
                .equals(api)) {
            // 获取到的js代码
            scriptCode = request.getResult();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.layout_webview_base, true);
        // setContentLayout must come before initWebView, which looks up base_webview in that
        // layout.
        setTitleText(R.string.product_detail_evaluation);
        initWebView();
    }
}
