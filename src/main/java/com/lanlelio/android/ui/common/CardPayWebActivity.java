/*
 * Runs a card payment in a web page hosted by a ProgressWebView. onCreate reads "amount" and
 * "orderid" from the Intent. It builds a URL from the Retrofit base URL, the amount and the
 * logged-in user's id, and loads that URL. When a page under the return path finishes, the
 * WebViewClient injects script that hands the page HTML to JsBridge.showSource through the
 * "local_obj" interface. showSource sets result 5001 and closes when the text holds the success
 * marker, and otherwise sets 5002 and stays open. The right cancel button finishes the activity
 * without setting a result itself.
 */
package com.lanlelio.android.ui.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CardPayWeb;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.net.RetrofitManager;
import com.lanlelio.android.ui.widget.ProgressWebView;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UserManager;

public class CardPayWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView cardWebView;

    @Override
    public void onClick(View v) {
        // Only the right title button is registered with this listener, so any click here closes
        // the payment page.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String amount = intent.getStringExtra("amount");
        String orderid = intent.getStringExtra("orderid");
        setContentLayout(R.layout.activity_cardpayweb, true);
        setTitleText(getString(R.string.pay_method_card));
        setRightButton(getString(R.string.cancel), this, R.color.default_red);
        ProgressWebView card_webview = findViewById(R.id.card_webview);
        cardWebView = card_webview.getWebView();
        // This is registered before any page loads, so the script injected on the return page can
        // reach window.local_obj.showSource.
        cardWebView.addJavascriptInterface(new JsBridge(), "local_obj");
        cardWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // The alert cannot be cancelled, and result.confirm() runs only on OK, so the
                // page's script waits for that tap; returning true marks the alert as handled.
                new AlertDialog.Builder(CardPayWebActivity.this)
                        .setTitle("javaScript dialog")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });

        // A logged-in user is expected, because getUserId and getNickName are called on the result
        // directly.
        UserInfo userInfo = UserManager.getUserInfo();
        StringBuilder url = new StringBuilder(RetrofitManager.getBaseUrl() + "H5Tenpay/Send.aspx?");
        // For example, amount "50" and user id 7 give the base URL plus
        // "H5Tenpay/Send.aspx?amount=50&userid=7"; extras are appended as they are, so a null
        // amount appears as "null".
        url.append("amount=").append(amount).append("&userid=").append(userInfo.getUserId());
        System.out.println("url======" + url);
        cardWebView.loadUrl(url.toString());


        Gson gson = new Gson();
        CardPayWeb cardPayWeb = new CardPayWeb();
        cardPayWeb.setAmount(amount);
        cardPayWeb.setUsername(userInfo.getNickName());
        cardPayWeb.setSerialnumber(orderid);


        cardWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.log("加载完成======" + url);
                // Any page whose URL starts with the base URL plus "H5Tenpay/Return.aspx",
                // whatever its query, counts as the payment return.
                if (url != null && url.startsWith(RetrofitManager.getBaseUrl() + "H5Tenpay/Return.aspx")) {
                    LogUtil.log("支付成功");
                    // The script wraps the document's innerHTML in head tags and passes the whole
                    // string to showSource, which searches it for the success marker.
                    cardWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                            "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

                }


            }


            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                System.out.println("WebView Client errorCode=====" + errorCode);
                // A failed load of the return page is handled as success: the marker text goes
                // straight to a new JsBridge, whose calls act on this activity.
                if (failingUrl != null && failingUrl.startsWith(RetrofitManager.getBaseUrl() + "H5Tenpay/Return.aspx")) {
                    new JsBridge().showSource("支付成功");
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);


            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                DialogUtils.handleSslError(CardPayWebActivity.this, handler);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                System.out.println("正在加载====" + url);
                // Returning super's result lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
    /**
     * Being an inner class, JsBridge calls setResult and finish on the enclosing activity.
     */
    final class JsBridge {

        @JavascriptInterface
        public void showSource(String h) {
            LogUtil.log("调用本地");
            if (h.contains("支付成功")) {
                LogUtil.log("成功");
                setResult(5001);
                finish();
            } else {
                // The activity stays open with 5002 set, and the caller gets that code when it
                // later closes, for example through cancel.
                setResult(5002);
            }
        }


    }
}
