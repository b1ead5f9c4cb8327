/*
 * Shows one advert passed in the launching Intent as a serialized AdvertInfoModel under the key
 * "AdvertInfo". onCreate reads it, sets up the WebView through initWebView, then picks one of two
 * layouts by advert type. Type 2 hides the scroll area and loads the description content into the
 * WebView. Any other type hides the WebView and shows a button and a text, and the button turns
 * the description's locate-page string into an Intent action. In the WebView, every clicked link
 * stays inside it, and SSL errors go to DialogUtils.
 */
package com.lanlelio.android.ui.advertisment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.AdvertInfoModel;
import com.lanlelio.android.model.AdvertInfo_DescModel;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.report.ErrorReporter;

public class AdvertisingDisplayActivity extends BaseActivity {
    /**
     * Null when the Intent has no "AdvertInfo" extra; onCreate then only sets up an empty WebView.
     */
    private AdvertInfoModel advertInfo;
    private AdvertInfo_DescModel advertInfoDesc;

    //显示内容的WEBVIEW控件
    private WebView webView;

    /**
     * Must run after webView is assigned in onCreate, because every setting here acts on that
     * field.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();//设置支持播放flash与js

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //触摸焦点起作用
        webView.requestFocus();

        // Together these make the page lay out at its own wide width and then scale out to fit the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // Each load goes to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {

        });


        //设置WebViewClient类
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The SSL decision is left to DialogUtils with the handler, and the page waits
                // until that handler proceeds or cancels.
                DialogUtils.handleSslError(AdvertisingDisplayActivity.this, sslErrorHandler);
            }


            /**
             * 跳转新页面，执行请求时被调用
             *
             * @return boolean : true代表是进行的WebView处理，处理完成后这里也应该是true
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true after loading the link here keeps navigation in this WebView
                // instead of passing the link to another app.
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_advertising_display, true);
        advertInfo = (AdvertInfoModel) getIntent().getSerializableExtra("AdvertInfo");
        // advertInfoDesc stays null when no advert arrived; the code below reads it only inside
        // the advertInfo != null branch.
        advertInfoDesc = advertInfo != null ? advertInfo.getAdvertInfo_Desc() : null;
        Button ad_btn = findViewById(R.id.ad_btn);
        TextView ad_text = findViewById(R.id.ad_text);
        webView = findViewById(R.id.advert_webview);
        initWebView();
        if (advertInfo != null) {
            setTitleText(advertInfoDesc.getTitle());
            // Only the value 2 takes the web branch; any other type, including 0, gets the
            // button-and-text layout.
            if (advertInfo.getType() == 2) {
                findViewById(R.id.advert_scrollview).setVisibility(View.GONE);
                System.out.println("content====>" + advertInfoDesc.getContent());
                // The same content string goes to loadUrl and then to loadDataWithBaseURL as HTML
                // with no base URL; the later call starts a new load of it as markup.
                webView.loadUrl(advertInfoDesc.getContent());
                webView.loadDataWithBaseURL(null, advertInfoDesc.getContent(), "text/html", "utf-8", null);
            } else {
                webView.setVisibility(View.GONE);
                ad_btn.setVisibility(View.VISIBLE);
                ad_btn.setText(advertInfoDesc.getButtonText());
                ad_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty locate page makes the click do nothing.
                        if (!TextUtils.isEmpty(advertInfoDesc.getAndroidLocatePage())) {
                            try {
                                // The string is used as an Intent action, so whichever activity
                                // declares that action is started.
                                Intent intent = new Intent(advertInfoDesc.getAndroidLocatePage());
                                startActivity(intent);
                            } catch (Exception e) {
                                // If no activity matches, startActivity throws; the exception is
                                // reported as a data error and the screen stays open.
                                ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
                            }
                        }
                    }
                });
                // When the content is empty, the text view keeps its layout default.
                if (!TextUtils.isEmpty(advertInfoDesc.getContent())) {
                    ad_text.setText(advertInfoDesc.getContent());
                }
            }
        }
    }
}
