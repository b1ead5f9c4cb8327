/*
 * Shows a web page whose URL, title, sharing flag, poster id and content come from the launching
 * intent, and lets that page and the app talk to each other. The page-start, page-finish and link
 * callbacks in setupWebView read post ids from URLs, pass the signed-in user to the page, and open
 * app screens for custom link schemes. The post used for sharing is built from the intent's
 * content, or from content the page hands back through the "local_obj" bridge, whichever arrives
 * first. onResume closes the screen when no user is signed in and adds the share button only when
 * sharing is allowed.
 */
package com.lanlelio.android.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.ui.widget.ProgressWebView;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BaseWebActivity extends BaseActivity {

    /**
     * 用户
     */
    private ResultUser user;
    /**
     * url路径
     */
    private String url;
    /**
     * 标题
     */
    private String title;
    /**
     * 是否允许分享
     */
    private boolean canShare;
    /**
     * 帖子编号  发帖子的编号。
     */
    private String postId;
    /**
     * 当前帖子的实体类
     */
    private ResultPost post;
    /**
     * 帖子用户编号 发帖子人的编号
     */
    private String postUserId;
    /**
     * 帖子内容
     */
    private String postContent;

    /**
     * 显示内容的控件
     */
    private WebView webView;

    @Override
    public void finish() {
        // The custom transition is applied after super.finish() so the closing animation replaces
        // the default one.
        super.finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_webview_base, true);
        Intent intent = getIntent();
        title = intent.getStringExtra("WEB_TITLE");
        canShare = intent.getBooleanExtra("WEB_CANSHARE", false);
        url = intent.getStringExtra("WEB_URL");
        postUserId = intent.getStringExtra("POST_USERID");
        postContent = intent.getStringExtra("POST_CONTENT");
        webView = ((ProgressWebView) findViewById(R.id.base_webview)).getWebView();
        user = UserManager.getResultUser();
        // 加载页面
        webView.loadUrl(url);
        // 设置标题
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    super.onReceivedTitle(view, pageTitle);
                    if (TextUtils.isEmpty(title)) {
                        title = pageTitle;
                        setTitleText(pageTitle);
                    }
                }
            });
        } else {
            setTitleText(title);
        }
        // 设置WebView
        setupWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read once in onCreate, so a missing user closes the screen on every resume.
        if (user == null) {
            finish();
        } else {
            if (canShare) {
                setRightButton(android.R.drawable.ic_menu_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 分享当前帖子
                        if (post != null)
                            shareHelper.share(user, post);
                    }
                });
            }
        }
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Gson gson = new Gson();
                // The user JSON is passed to the page's GetUserInfo only when the loaded URL has
                // the same host as the launch URL, so pages on other hosts never receive it.
                if (UiUtils.isSameHost(BaseWebActivity.this.url, url))
                    webView.loadUrl("javascript:GetUserInfo(" + gson.toJson(user) + ")");
                // With no intent content, the page's GetContent() is called 1800 ms after loading
                // finishes, and its result goes to JavaScriptInterface.getContent, which builds
                // the post.
                if (TextUtils.isEmpty(postContent)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 调用js获取帖子内容
                            webView.loadUrl("javascript:window.local_obj.getContent(GetContent())");
                        }
                    }, 1800);
                } else {
                    // The null check keeps the first post built, so later page loads do not
                    // replace it.
                    if (post == null)
                        post = new ResultPost(postId, BaseWebActivity.this.url, postContent, postUserId);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Takes the post id from a post-detail URL, e.g.
                // ".../Community/PostsInfo?PostID=42&x=1" gives postId "42". With no "&" after it,
                // the id runs to the end of the URL.
                final String postPrefix = "Community/PostsInfo?";
                if (url.contains(postPrefix)) {
                    int preIndex = url.indexOf("PostID=");
                    int preLength = "PostID=".length();
                    if (preIndex >= 0) {
                        int position = preIndex + preLength;
                        int end = url.indexOf("&", position);
                        postId = url.substring(position, end < 0 ? url.length() : end);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                DialogUtils.handleSslError(BaseWebActivity.this, handler);
            }

            // Returns true for the three custom schemes, so the WebView never loads them itself;
            // any other URL is left to the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isOverrided = true;
                if (url.startsWith("producturl://")) {
                    // The prefix is stripped before decoding. Supported product URLs open the
                    // product screen, and any other URL opens a new web page.
                    url = url.replace("producturl://", "");
                    try {
                        url = URLDecoder.decode(url, "utf-8");
                        if (UiUtils.isSupportedUrl(url)) {
                            UiUtils.openProduct(url, false, "5", BaseWebActivity.this, "");
                        } else {
                            UiUtils.openWebPage((Activity) BaseWebActivity.this, null, url);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("topic://")) {
                    try {
                        url = URLDecoder.decode(url, "utf-8");
                        url = url.replace("topic://", "");
                        String postId = "";
                        String topicId = url.substring(0, url.indexOf("/"));
                        UiUtils.openTopic(postId, topicId, BaseWebActivity.this);
                    } catch (Exception ignored) {
                    }
                } else if (url.startsWith("userid://")) {
                    url = url.replace("userid://", "");
                    try {
                        url = URLDecoder.decode(url, "utf-8");
                        String userId = url.substring(0, url.indexOf(";"));
                        url = url.replace(userId + ";", "");
                        int semicolonIndex = url.indexOf(";");
                        String nickName = url.substring(0, semicolonIndex);
                        url = url.substring(semicolonIndex + 1, url.length());
                        UiUtils.openUserHome(BaseWebActivity.this, new ResultUser(userId, nickName, url));
                    } catch (Exception ignored) {
                    }
                } else {
                    isOverrided = super.shouldOverrideUrlLoading(view, url);
                }
                return isOverrided;
            }
        });
        //网页和安卓原生进行绑定.
        webView.addJavascriptInterface(new JavaScriptInterface(), "local_obj");
    }

    /**
     * Receives the post content sent back by the page's script. It stores the content and builds
     * the share post only when none exists yet.
     */
    final class JavaScriptInterface {

        @JavascriptInterface
        public void getContent(String postContent) {
            BaseWebActivity.this.postContent = postContent;
            if (post == null) {
                post = new ResultPost(postId, url, postContent, postUserId);
            }
        }
    }
}
