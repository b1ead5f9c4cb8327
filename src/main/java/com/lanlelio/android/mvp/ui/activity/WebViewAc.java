/*
 * Shows a web page in a BridgeWebView and lets that page call native features by named bridge
 * handlers: device id, QR scan, sharing, country choice, picture upload, login and navigation to
 * other screens. initView reads the URL and title from the launching intent, then initData calls
 * init to bind views, register with EventBus and read URL flags, then setWebSettingsConfig to set
 * cookies and clients, and only then loads the page. Handlers are registered, and the bridge
 * script injected, from shouldInterceptRequest once sub-resources start loading. Results that
 * arrive later (scan, pictures, country, login) go back to the page through CallBackFunction
 * fields kept between the request and the reply.
 */
package com.lanlelio.android.mvp.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.githang.statusbar.StatusBarCompat;
import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.Message;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.common.exception.ExceptionHandle;
import com.lanlelio.android.mvp.base.MvcActivity;
import com.lanlelio.android.mvp.evnetbus.BaseEvent;
import com.lanlelio.android.mvp.evnetbus.FaceBookShareEvent;
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent;
import com.lanlelio.android.mvp.evnetbus.PayPalCallbackEvent;
import com.lanlelio.android.mvp.model.bean.responsebean.ImgsResponse;
import com.lanlelio.android.mvp.model.bean.responsebean.JsBridgeShareBean;
import com.lanlelio.android.net.RetrofitManager;
import com.lanlelio.android.rx.RxSubscribe;
import com.lanlelio.android.rx.SchedulersCompat;
import com.lanlelio.android.utils.FileUtils;
import com.lanlelio.android.utils.GsonUtils;
import com.lanlelio.android.utils.JsBridgeMethodNameUtils;
import com.lanlelio.android.utils.ShareUtils;
import com.lanlelio.android.utils.SpUtils;
import com.lanlelio.android.utils.Tool;
import com.lanlelio.android.utils.WebViewUtils;
import com.lanlelio.android.view.SharePlatformDialog;
import com.lanlelio.android.view.TitleView;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带JsBridge交互的网页页面
 */

public class WebViewAc extends MvcActivity implements QrManager.OnScanResultCallback, View.OnClickListener {

    /**
     * Floating back button, shown only when the URL query has isfullscreen=1; handled in onClick.
     */
    ImageView ivBack;
    ImageView ivShare;
    BridgeWebView mWebview;
    ProgressBar pbProgress;
    CallBackFunction scanCallBackFunction;//扫一扫回调;
    CallBackFunction chooseCountryCallBackFun;//chooseCountry
    CallBackFunction openPictureCallBackFun;//上传图片回调
    final int SCAN_TYPE_QRCODE = 1;
    String mLoadWebUrl = "";
    /**
     * Kept by the goLogin handler and completed in onMainThreadEvent when a JsBridgeLoginEvent
     * arrives; only the most recent request is kept.
     */
    CallBackFunction loginCallBackFunction;
    /**
     * Last login message passed back to the page.
     */
    String jsResultData = "";
    ShareDialog mFbShareDialog;
    private static final int IMG_PICKER = 0xe8;//选择照片
    private static final int IMG_CAMERA = 0x163;//拍照
    /**
     * Replaced by the picker result in onActivityResult and then sent to upLoadImgFlies as one
     * multipart body.
     */
    private List<ImageItem> mImages = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Read from the "type" intent extra in init, 0 when absent; any value other than 2 and 6 uses
     * the default URL load and back handling.
     */
    int AdvertType;//2=加载HTML内容 6=返回时先回退网页

    String titleStr = "";
    /**
     * Selection limit for the picker; stays 9 until an openPicture call supplies "num".
     */
    int picMaxQuantity = 9;
    SharePlatformDialog shareDialog = null;
    boolean isRegisterJs = false;

    @Override
    protected int getLayoutId() {
        // The layout must contain webview_title, webview_progress, webview_jsbridge and the two
        // floating buttons, because init looks them up by id.
        return R.layout.activity_webview_js;
    }

    TitleView titleView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleView = findViewById(R.id.webview_title);
        titleView.setBackgroundColor(getResources().getColor(R.color.color_white));
        // The title-bar back button steps back in web history only when AdvertType is 6; in every
        // other mode it closes the screen even if the page has history.
        titleView.showLeftButton(v -> {
            if (AdvertType == 6) {
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }

        });
        // When the activity is opened from a URI, the page address comes from its "key" query
        // parameter and titleStr is still empty, so the title bar is blank.
        Uri uri = getIntent().getData();
        if (uri != null) {
            mLoadWebUrl = uri.getQueryParameter("key");
            titleView.setTitle(titleStr);
        } else {
            titleStr = getIntent().getStringExtra("title");
            mLoadWebUrl = getIntent().getStringExtra("url").isEmpty() ? "" : getIntent().getStringExtra("url");
            titleView.setTitle(titleStr);
        }


        // mLoadWebUrl must already be set here, because init parses its query for the fullscreen
        // and share flags.
        initData();
    }

    /**
     * The order matters: init assigns mWebview and the progress bar, which setWebSettingsConfig
     * needs, and the load is queued last so cookies and clients are in place before the first
     * request.
     */
    public void initData() {
        ShareUtils.init(this);
        // Registers this screen as the QrManager result receiver, so scan results reach
        // onScanSuccess.
        QrManager.getInstance().setResultCallback(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中...");
        progressDialog.setCanceledOnTouchOutside(false);
        shareDialog = new SharePlatformDialog(this);
        init();
        setWebSettingsConfig();
        runOnUiThread(() -> {
            if (AdvertType == 2) {
                // For AdvertType 2 the "url" is an HTML fragment; it is wrapped in a full document
                // with a UTF-8 charset and a fixed, non-zoomable viewport. From here on the field
                // holds that document, which shareDialog and getUserToken then read.
                mLoadWebUrl = "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" /> </head><body>" + mLoadWebUrl + "</body></html>";
                // The null base URL loads the content without an origin of its own;
                // WebViewUtils.getNewContent reworks the markup before it is shown.
                mWebview.loadDataWithBaseURL(null, WebViewUtils.getNewContent(mLoadWebUrl), "text/html", "utf-8", null);
            } else {
                mWebview.loadUrl(mLoadWebUrl);
            }
            Log.e("uuuuuuuuurl", mLoadWebUrl);
        });
    }

    private void setWebSettingsConfig() {
        WebSettings webSettings = mWebview.getSettings();
        String userAgent = webSettings.getUserAgentString();
        System.out.println("uuuuuuua" + webSettings.getUserAgentString());
        // The token is appended straight onto the default user agent, so pages can read it from
        // navigator.userAgent.
        webSettings.setUserAgentString(userAgent + "LoongVM/7.6.0");
        System.out.println("uuuuuuua" + webSettings.getUserAgentString());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load go to the network, so pages always reflect the current
        // server state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only when the app is built with the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Existing cookies are cleared, and the stored token is then written as the
            // .aspnetform cookie for the page URL and flushed before the page is requested; an
            // empty token still writes the cookie with an empty value.
            cookieManager.removeAllCookies(null);
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
            cookieManager.setAcceptCookie(true);

            cookieManager.setCookie(mLoadWebUrl, ".aspnetform=" + SpUtils.get("TOKEN", "").toString());
            cookieManager.flush();
        }

        mWebview.setDefaultHandler(new DefaultHandler());
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; nothing in this class makes it visible again, so later
                // navigations update a hidden bar.
                if (newProgress == 100) {
                    if (pbProgress != null) {
                        pbProgress.setVisibility(View.GONE);//加载完网页进度条消失
                    }
                } else {
                    if (pbProgress != null) {
                        pbProgress.setProgress(newProgress);//开始加载网页时标题栏显示进度条
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every origin is granted geolocation; the false retain flag means the grant is
                // not remembered and the prompt callback runs again next time.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure sub-resources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebview.setWebViewClient(new BridgeWebViewClient(mWebview) {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("ccccccccccccfinish1", System.currentTimeMillis() + url);
                super.onPageFinished(view, url);
                Log.e("ccccccccccccfinish2", "" + System.currentTimeMillis());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("ccccccccccccStart1", "" + System.currentTimeMillis());
                super.onPageStarted(view, url, favicon);
                Log.e("ccccccccccccStart2", "" + System.currentTimeMillis());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    Log.e("thread=====", "" + Thread.currentThread().getId());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Log.e("uuuuuuuuuuuuu", request.getUrl().toString());
                        // Main-frame requests are skipped, so handlers and the bridge script are
                        // set up only after the document itself has been requested and its
                        // sub-resources begin loading.
                        if (!request.isForMainFrame() && !isRegisterJs) {
                            Log.e("uuuuuuuu", "registerJsBridgeHandler");
                            registerJsBridgeHandler();
                            loadJsBridge(view);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("sssss", e + "");
                }
                // The request itself is never replaced; the parent client's response is always
                // returned.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so pages with invalid certificates do
                // not open.
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("用户单击超连接", url);
                // The number is the text after the last slash; for "tel:12345" there is no slash,
                // lastIndexOf gives -1 and substring(0) keeps the whole "tel:12345", which then
                // becomes the ACTION_CALL data.
                if (url.startsWith("tel:")) {
                    int index = url.lastIndexOf("/");
                    String _id = url.substring(index + 1);
                    Log.e("mobile----------->", _id);
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse(_id);
                    intent.setData(data);
                    if (ContextCompat.checkSelfPermission(WebViewAc.this, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    } else {
                        //先检查权限
                        ActivityCompat.requestPermissions(WebViewAc.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // filterUrlRule decides whether an http(s) link opens in this same view; when
                    // it returns false the click is dropped, and true is returned in both cases so
                    // the WebView never follows the link on its own.
                    if (filterUrlRule(view.getTitle(), url, true)) {
                        view.loadUrl(url);
                        Log.e("fffffffffff", "当前为true");
                    } else {
                        Log.e("fffffffffff", "当前为false");
                    }
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 注册js方法
     */
    private void registerJsBridgeHandler() {
        // Each registration binds a name the page can call; handlers that never call function give
        // the page no reply.
        mWebview.registerHandler("getUUID", (data, function) -> {
            // Replies with the device identifier from UTDevice for this context.
            function.onCallBack(UTDevice.getUtdid(WebViewAc.this));
            Log.e("uuuuuuuuuu", "uid");
        });

        mWebview.registerHandler("customerServiceCenter", (data, function) -> {
            startServiceIm();
        });

        mWebview.registerHandler("scan", (data, function) -> {
            // Only the latest scan callback is kept; onScanSuccess answers it with the decoded
            // text.
            scanCallBackFunction = function;
            startScan(SCAN_TYPE_QRCODE);
        });

        mWebview.registerHandler("openShare", (data, function) -> {
            // The JSON body must match JsBridgeShareBean; title, description, thumbnail and link
            // go straight into the share dialog.
            JsBridgeShareBean jsBridgeShareBean = GsonUtils.getInstance().fromJson(data, JsBridgeShareBean.class);
            Tool.shareDialog(WebViewAc.this, jsBridgeShareBean.getTitle(), jsBridgeShareBean.getDescription(), jsBridgeShareBean.getThumbImage(), jsBridgeShareBean.getLinkURL());
        });

        mWebview.registerHandler("chooseCountry", (data, function) -> {
            // The reply is built in onActivityResult under request code 0x20 as JSON with
            // countryId and countryName.
            chooseCountryCallBackFun = function;
            try {
                Intent intent = new Intent(this, NewChooseCountryActivity.class);
                intent.putExtra("type", -1);
                startActivityForResult(intent, 0x20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mWebview.registerHandler("openPicture", (data, function) -> {
            openPictureCallBackFun = function;
            try {
                // The body must be JSON with an integer "num"; for {"num":3} the picker allows at
                // most 3 images. If "num" is missing the exception is caught, the picker does not
                // open and the stored callback gets no reply.
                JSONObject jsonObject = new JSONObject(data);
                picMaxQuantity = jsonObject.getInt("num");
                openPicture();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });


        mWebview.registerHandler("goLogin", (data, function) -> {
            // The login screen's result comes back as a JsBridgeLoginEvent on EventBus, not
            // through onActivityResult.
            loginCallBackFunction = function;
            WebViewAc.this.startActivity(new Intent(WebViewAc.this, LoginActivity.class));
        });

        mWebview.registerHandler("payPalResultCallback", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Posts the page's "code" value as a PayPalCallbackEvent and closes this screen;
                // if "code" is missing nothing is posted and the screen stays open.
                PayPalCallbackEvent mPayPalCallbackEvent = new PayPalCallbackEvent(jsonObject.getString("code"));
                EventBus.getDefault().post(mPayPalCallbackEvent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        mWebview.registerHandler("getUserToken", (data, function) -> {
            // Only a page of the site this screen was opened with gets the token.
            function.onCallBack(UiUtils.isSameHost(mLoadWebUrl, mWebview.getUrl()) ? SpUtils.get("TOKEN", "").toString() : "");
        });

        mWebview.registerHandler("goCoupon", (data, function) -> {
            // Coupon, transfer and recharge screens are all opened through forwardIsLogin rather
            // than started directly.
            forwardIsLogin(CouponAc.class);
        });

        mWebview.registerHandler("goHome", (data, function) -> {
            startActivity(new Intent(WebViewAc.this, MainActivity.class));
        });

        mWebview.registerHandler("goMine", (data, function) -> {
            // Opens the home screen through a custom-scheme view intent with position=3 in its
            // query, so whichever activity handles that URI receives it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lanlelio://android/index?position=3"));
            startActivity(intent);
        });

        mWebview.registerHandler("goPItem", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = new Intent(WebViewAc.this, ProductDetailsAc.class);
                // goPItem and goPartWebView both open ProductDetailsAc with the page's "url",
                // under different extra keys; goPartWebView also passes an empty title and the
                // script stored under REMOVEWEBSITEADJS.
                intent.putExtra("PRODUCT_DETAILS_KEY", jsonObject.getString("url"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        mWebview.registerHandler("goPartWebView", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = new Intent(WebViewAc.this, ProductDetailsAc.class);
                intent.putExtra("url", jsonObject.getString("url"));
                intent.putExtra("title", "");
                intent.putExtra("AD_JS_INTPUTSTREAM", SpUtils.get("REMOVEWEBSITEADJS", "").toString());
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        mWebview.registerHandler("goTransport", (data, function) -> {
            forwardIsLogin(TransferAc.class);
        });

        mWebview.registerHandler("goRecharge", (data, function) -> {
            forwardIsLogin(RechargeAc.class);
        });

        mWebview.registerHandler("shareThirdPlatform", (data, function) -> {
            JsBridgeShareBean jsBridgeShareBean = GsonUtils.getInstance().fromJson(data, JsBridgeShareBean.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Platform "0" and "1" share through shareWxPlatform with scene 0 or 1; "2"
                    // builds a FaceBookShareEvent and hands it straight to onMainThreadEvent
                    // instead of posting it on EventBus; any other value does nothing.
                    switch (jsBridgeShareBean.getPlatform()) {
                        case "0":
                            ShareUtils.shareWxPlatform(WebViewAc.this, 0, jsBridgeShareBean.getLinkURL(), jsBridgeShareBean.getTitle(),
                                    jsBridgeShareBean.getDescription(), jsBridgeShareBean.getThumbImage());

                            break;
                        case "1":
                            ShareUtils.shareWxPlatform(WebViewAc.this, 1, jsBridgeShareBean.getLinkURL(), jsBridgeShareBean.getTitle(),
                                    jsBridgeShareBean.getDescription(), jsBridgeShareBean.getThumbImage());
                            break;
                        case "2":
                            WebViewAc.this.onMainThreadEvent(new FaceBookShareEvent(
                                    jsBridgeShareBean.getTitle(),
                                    jsBridgeShareBean.getLinkURL(),
                                    jsBridgeShareBean.getThumbImage(),
                                    jsBridgeShareBean.getDescription()));
                            break;
                    }
                }
            });
        });

        mWebview.registerHandler("getUseActions", (data, function) -> {
            // Replies with the JSON list from JsBridgeMethodNameUtils so the page can see which
            // action names it may call.
            function.onCallBack(GsonUtils.getInstance().toJson(JsBridgeMethodNameUtils.getJsBridgeMethodList()));
        });
    }

    /**
     * 构造JSBridge注入包
     */
    private void loadJsBridge(WebView view) {
        // Posting runs the injection on the view's thread, since this is called from the
        // background thread of shouldInterceptRequest.
        view.post(new Runnable() {
            @Override
            public void run() {
                Log.e("threadLoadJs=====", "" + Thread.currentThread().getId());
                Log.e("cccccccccccc", "" + System.currentTimeMillis());
                // mWebview is set to null in onDestroy, so a post that runs after teardown does
                // nothing.
                if (mWebview != null) {
                    if (mWebview.getContext() != null) {
                        // Loads the bridge script from the app's assets into the current page,
                        // which defines WebViewJavascriptBridge for the page.
                        BridgeUtil.webViewLoadLocalJs(mWebview, "WebViewJavascriptBridge.js");
                    }
                    if (mWebview.getStartupMessage() != null) {
                        Iterator<Message> iterator;
                        iterator = mWebview.getStartupMessage().iterator();
                        while (iterator.hasNext()) {
                            // Messages queued before the script existed are sent now. The first
                            // replaceAll doubles any backslash not followed by u, t, r or n; the
                            // second escapes double quotes not preceded by a backslash, so
                            // {"a":"b"} becomes {\"a\":\"b\"} inside the single-quoted JavaScript
                            // string.
                            String javascriptCloseWindowListener = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');",
                                    iterator.next().toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2").replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                            );
                            // Posted runnables run on the main thread here, so this check passes
                            // and loadUrl is called from the thread WebView requires.
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                mWebview.loadUrl(javascriptCloseWindowListener);
                            }
                        }
                        // Clearing the startup list keeps these messages from being sent a second
                        // time.
                        mWebview.setStartupMessage(null);
                    }
                }
                Log.e("cccccccccccc", "" + System.currentTimeMillis());

                Log.e("uuuuuuuu", "load.WebViewJavascriptBridge.js");
            }
        });
    }


    /**
     * 处理登录结果和Facebook分享事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(BaseEvent event) {
        if (event instanceof JsBridgeLoginEvent) {
            // Requires an earlier goLogin call, since only that handler sets
            // loginCallBackFunction.
            jsResultData = ((JsBridgeLoginEvent) event).getMsgStr();
            loginCallBackFunction.onCallBack(jsResultData);

        } else if (event instanceof FaceBookShareEvent) {
            FaceBookShareEvent faceBookShareEvent = (FaceBookShareEvent) event;
            // The share title is used both as the quote and as the content title; the link and
            // image URLs are parsed as given.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(faceBookShareEvent.getLinkUrl()))
                    .setQuote(faceBookShareEvent.getTitle())
                    .setContentTitle(faceBookShareEvent.getTitle())
                    .setImageUrl(Uri.parse(faceBookShareEvent.getThumbImageUrl()))
                    .setContentDescription(faceBookShareEvent.getDescribe())
                    .build();
            // mFbShareDialog is created in init, so this branch works only after init has run.
            mFbShareDialog.show(content);
        }
    }


    /**
     * 扫一扫
     */
    public void startScan(int scanType) {
        // Any value other than SCAN_TYPE_QRCODE gives scan type 2 and view type 2; a value of 1
        // sets both to 1.
        int SCAN_TYPE = 2;
        int SCAN_VIEW_TYPE = 2;
        if (scanType == SCAN_TYPE_QRCODE) {
            SCAN_TYPE = 1;
            SCAN_VIEW_TYPE = 1;
        }
        QrConfig qrConfig = new QrConfig.Builder()
                .setShowLight(true)//显示闪光灯
                .setShowTitle(true)//显示标题
                .setShowAlbum(true)//显示相册
                .setNeedCrop(true)//是否开启裁剪
                .setCornerColor(getResources().getColor(R.color.color_E42E30))//矩形四角颜色
                .setLineColor(getResources().getColor(R.color.color_E42E30))//线条颜色
                .setLineSpeed(3000)//线条速度
                .setScanType(SCAN_TYPE)//扫码类型（条形码，二维码，混合（条形码和二维码））
                .setScanViewType(SCAN_VIEW_TYPE)//扫码View类型（方形，矩形）
                .setCustombarcodeformat(13)//自定义条码格式 ， setScanType 为2 的时候需要设置
                .setPlaySound(true)//是否扫码成功后播放声音
                .setIsOnlyCenter(true)//是否只识别框内区域
                .setTitleBackgroudColor(getResources().getColor(R.color.color_262020))//标题背景颜色
                .setTitleTextColor(Color.WHITE)//标题文字颜色
                .setShowZoom(false)//是否开启变焦
                .setAutoZoom(true)//自动变焦
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//屏幕方向
                .create();
        // QrManager is a singleton; the config applies to this scan, and the result comes back to
        // onScanSuccess because initData set this activity as the result callback.
        QrManager.getInstance().init(qrConfig).startScan(WebViewAc.this);
    }

    /***
     * 扫码结果
     */
    @Override
    public void onScanSuccess(String result) {
        // The decoded text is shown as a toast and then handed unchanged to the page's pending
        // scan callback.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        scanCallBackFunction.onCallBack(result);
    }

    private void init() {
        // Registered here and unregistered in onDestroy; without registration JsBridgeLoginEvent
        // and FaceBookShareEvent posts would not reach onMainThreadEvent.
        EventBus.getDefault().register(this);
        mFbShareDialog = new ShareDialog(WebViewAc.this);
        pbProgress = findViewById(R.id.webview_progress);
        mWebview = findViewById(R.id.webview_jsbridge);
        ivBack = findViewById(R.id.webview_iv_back);
        ivShare = findViewById(R.id.webview_iv_share);

        AdvertType = getIntent().getIntExtra("type", 0);
        // Flags come from the page URL's query. For "...?isfullscreen=1&isshare=1" the title bar
        // is hidden and both floating buttons appear; with only isshare=1 a share button is added
        // to the title bar instead.
        Map<String, String> mapRequest = Tool.URLRequest(mLoadWebUrl);
        if (mapRequest.get("isfullscreen") != null && "1".equals(mapRequest.get("isfullscreen"))) {
            titleView.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            if (mapRequest.get("isshare") != null && "1".equals(mapRequest.get("isshare"))) {
                ivShare.setVisibility(View.VISIBLE);
            }
        } else {
            if (mapRequest.get("isshare") != null && "1".equals(mapRequest.get("isshare"))) {
                titleView.setRightImageButton(R.drawable.icon_share_channel);
                titleView.showRightButton(v -> {
                    shareDialog();
                });
            }
        }

        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);


    }

    private void shareDialog() {
        // Shares the page address with titleStr as both title and description and no thumbnail
        // image.
        String url = mLoadWebUrl;
        String desc = titleStr;
        Tool.shareDialog(WebViewAc.this, desc, desc, "", url);
    }


    /***
     * 上传文件
     */
    private void upLoadImgFlies() {
        // The dialog is dismissed on both success and error, so the user cannot act on the page
        // while the upload runs.
        progressDialog.show();
        MultipartBody multipartBody = FileUtils.filesToMultipartBody(mImages);
        RetrofitManager.getService().uploadMultipleImageToOss(multipartBody)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(new RxSubscribe<ImgsResponse>() {
                    @Override
                    public void call(ImgsResponse result) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        JSONArray jsonArray = new JSONArray();
                        // Each returned path becomes one entry of a JSON string array, in the
                        // order the server gave them, which is sent to the openPicture caller.
                        for (int i = 0; i < result.getPath().size(); i++) {
                            jsonArray.put(result.getPath().get(i));
                            Log.e("iiiiiiiiiiiiii", result.getPath().get(i));
                        }
                        openPictureCallBackFun.onCallBack(jsonArray.toString());
                    }

                    @Override
                    public void error(@NotNull Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On failure the page gets no reply; only a toast with the mapped error
                        // message is shown.
                        Toast.makeText(WebViewAc.this, ExceptionHandle.handleExceptionMsg(e), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /***
     * 选择图片
     */
    void openPicture() {
        // ImagePicker is a shared singleton, so this limit and multi-select mode stay set for any
        // later use of the picker in the app.
        ImagePicker.getInstance().setSelectLimit(picMaxQuantity);
        ImagePicker.getInstance().setMultiMode(true);
        Intent intentPicImg = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intentPicImg, IMG_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches are chosen by result code first: the picker reports RESULT_CODE_ITEMS for a
        // selection and RESULT_CODE_BACK when returning from its preview, and only RESULT_OK with
        // code 0x20 is read as a country choice.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMG_PICKER) {
                mImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                upLoadImgFlies();
            } else {
                // Shown for a picker result with no data or with a request code other than
                // IMG_PICKER.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 1003) {
                // Items under EXTRA_IMAGE_ITEMS with request code 1003 are uploaded the same way
                // as a normal selection.
                mImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                upLoadImgFlies();
            }
        } else if (resultCode == RESULT_OK && requestCode == 0x20) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The COUNTRYID extra becomes countryId and the COUNTRY_ID extra becomes
                // countryName in the reply to the page.
                jsonObject.put("countryId", data.getStringExtra("COUNTRYID"));
                jsonObject.put("countryName", data.getStringExtra("COUNTRY_ID"));
                chooseCountryCallBackFun.onCallBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        try {
            // resumeTimers acts on every WebView in the process, undoing pauseTimers from onPause;
            // failures such as a missing view are caught so the rest of onResume still runs.
            mWebview.resumeTimers();
            mWebview.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        // Status bar color follows night mode: black with the flag false, or white with the flag
        // true.
        if (Tool.isDarkNightMode()) {
            StatusBarCompat.setStatusBarColor(WebViewAc.this, getResources().getColor(android.R.color.black), false);
        } else {
            StatusBarCompat.setStatusBarColor(WebViewAc.this, getResources().getColor(android.R.color.white), true);
        }
    }

    @Override
    protected void onPause() {
        try {
            // pauseTimers stops JavaScript timers and layout for all WebViews in the process while
            // this screen is in the background.
            mWebview.pauseTimers();
            mWebview.onPause();
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * 处理返回键，网页可回退时先回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always goes back in web history when it can, whatever AdvertType
        // is, unlike the title-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so EventBus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        // Dismissing first keeps an open upload dialog from outliving its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (mWebview != null) {
            // Blank content stops the current page and its scripts before history and cache are
            // cleared.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            mWebview.clearCache(true);
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            // The view is removed from its parent before destroy, and the field is then nulled so
            // posted runnables such as loadJsBridge's skip it.
            mWebview.destroy();
            mWebview = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two floating buttons set in init use this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.webview_iv_back:
                finish();
                break;
            case R.id.webview_iv_share:
                shareDialog();
                break;
        }
    }
}
