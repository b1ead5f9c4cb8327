/*
 * Shows an H5 page in a WebView and, in share mode, lets the user share it to WeChat and records
 * each successful share with the server. onCreate first reads a pending URL stored by UiUtils,
 * then initIntent takes the URL, title and share flags from that pending URL or from the launching
 * intent. setupView installs the share button, the JS bridge and the WebViewClient and loads the
 * page, and registerReceivers then listens for share results and WeChat authorization broadcasts.
 * Share data can be pushed by the page through the JSMethod bridge after each load; otherwise the
 * current URL and title are shared. Every network reply arrives in onResponse, which dispatches on
 * the request tag, and onDestroy clears the pending URL.
 */
package com.lanlelio.android.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.OauthUser;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister;
import com.lanlelio.android.ui.widget.ProgressWebView;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.WeChatHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
/**
 * 加载H5的界面
 */
public class CustomerWebActivity extends BaseActivity implements
		View.OnClickListener, RequestManager.ResponseListener, DialogUtils.DialogListener,
		DialogUtils.WechatShareListener {
	/**
	 * Created and registered only in share mode; null means not registered, which lets onDestroy
	 * skip unregistering.
	 */
	private OnShareReturned shareReceiver;
	/**
	 * Built in setupView, so setupView must run before registerReceivers registers shareReceiver
	 * with it.
	 */
	private IntentFilter shareFilter;
	/**
	 * Created in setupView; registerReceivers calls isWeChatInstalled on it, so that order in
	 * onCreate is required.
	 */
	private WeChatHelper shareHelper;
	/** h5 URL. */
	private String url;
	/** webview */
	private WebView webView;
	/** true表示开启分享功能 */
	private boolean shareMode;
	/** 当前页面标题 */
	private String title;
	/** 分享 */
	private boolean isCommonShare;
	/** 当前URL */
	private String currentUrl;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 前进按钮 */
	private ImageButton forwardButton;
	/** 停止按钮 */
	private ImageButton stopButton;
	/** 刷新按钮 */
	private ImageButton refreshButton;
	/** 网络请求 */
	private RequestManager networkTask;
	/** 是否已绑定微信 */
	private boolean isWeixinBound;
	/**
	 * Set once the user agrees to re-authorize; onResume and registerReceivers then close the
	 * screen if no union user info has arrived.
	 */
	private boolean confirmed = false;
	/**
	 * Listens for "WX_RECEIVER_ACTION" in share mode and starts the bind request.
	 */
	private WXRequestReceiver wxRequestReceiver;

	/** 返回Url链接 */
	private String returnUrl;

	/** * UrL处理标识 */
	private boolean urlHandled = false;

	// 微信是否安装
	private boolean wechatInstalled;

	/**
	 * Read from the intent extra keyed "CustomerWebActivity"; only the value "PaySuccess" has an
	 * effect, in reportPaySuccess.
	 */
	private String source;

	/** Whether the page is the customer-service chat. */
	private boolean isCustomerService;

	/** 待加载的url. */
	private String pendingUrl = "";

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//重新激活帐号
			case 1:
				UiUtils.showToast(R.string.login_active_success);
				finish();
				break;
			//设置标题
			case 2:
				String result = (String) msg.obj;
				// A null or empty page title falls back to the app name.
				if (TextUtils.isEmpty(result)) {
					setTitleText(R.string.app_name);
				} else {
					setTitleText(result);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 优惠券链接 */
	String couponUrl = "http://h5.shop.example/OldWithNew/Coupon_Open_ing?fromLanleLioUserId="
			+ UserManager.getUserId();
	/** 分享 */
	String shareUrl = "";
	/** 分享 */
	String shareTitle = "";
	/** 分享 */
	String shareImage = "";
	/** 分享 */
	Bitmap shareBitmap = null;
	/** 分享 */
	Bitmap shareThumb = null;

	/** 跟微信有关系的分享 */
	private void shareToWeixin(int shareType) {
		// When any of the three page-supplied share fields is empty, the current URL and title are
		// shared with an empty image; otherwise the page's values are shared with the thumbnail
		// built in JSMethod.
		if (wechatInstalled) {
			if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)
					|| TextUtils.isEmpty(shareImage)) {
				// 直接分享
				adjustShareTitle();
				shareHelper.share(shareType, currentUrl,
						title, getString(R.string.weixin_requestfriends_description),
						"");

			} else {
				// shareThumb is filled by the background thread that JSMethod starts.
				shareHelper.share(shareType, shareUrl,
						shareTitle, getString(R.string.weixin_requestfriends_description),
						shareThumb);

			}

		} else {
			UiUtils.showToast(R.string.wechat_notinstalled);
		}

	}

	private void initIntent() {

		// Cleared so that the confirmed-and-null checks in onResume and registerReceivers only see
		// authorization info produced after this screen opened.
		UserManager.setUnionUserInfo((UnionUserInfo) null);

		// A pending URL wins over the intent and always opens in common share mode with a blank
		// title; currentUrl is set from it later, in setupView or onActivityResult.
		if (!TextUtils.isEmpty(pendingUrl)) {
			// 需要显示右上角的分享按钮
			url = pendingUrl;
			title = "";
			shareMode = true;
			isCommonShare = true;
		} else {
			Intent intent = getIntent();
			url = intent.getStringExtra("Url");

			// The launching intent must carry a "Url" extra, since contains is called on it
			// directly.
			if (url.contains("content/live800.aspx?id=shop")) {
				// 客服页面
				isCustomerService = true;
			}
			currentUrl = url;
			LogUtil.log("mCustomerUrl" + currentUrl);
			title = intent.getStringExtra("Title");

			shareMode = intent.getBooleanExtra("ISCAN_SHARE", false);
			isCommonShare = intent.getBooleanExtra("ISCOMMON_SHARE", false);

			source = intent.getStringExtra("CustomerWebActivity");

			// In share mode the title comes from the page through onReceivedTitle, so only
			// non-share mode sets it here.
			if (!shareMode) {
				setTitleText(TextUtils.isEmpty(title) ? getString(R.string.loading) : title);
			}
		}
	}

	private void initButtons() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		forwardButton = (ImageButton) findViewById(R.id.btn_forward);
		forwardButton.setOnClickListener(this);

		stopButton = (ImageButton) findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(this);

		refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
	}

	private void registerReceivers() {
		// Receivers exist only in share mode; the null checks keep a receiver from being
		// registered twice.
		if (shareMode) {
			if (!shareHelper.isWeChatInstalled()) {
				wechatInstalled = false;
			} else {
				wechatInstalled = true;
			}
			if (shareReceiver == null) {
				shareReceiver = new OnShareReturned();
				registerReceiver(shareReceiver, shareFilter);
			}

			if (wxRequestReceiver == null) {
				wxRequestReceiver = new WXRequestReceiver();
				registerReceiver(wxRequestReceiver, new IntentFilter(
						"WX_RECEIVER_ACTION"));
			}

			// 已确认重新授权但没有授权信息时直接关闭
			if (confirmed && UserManager.getUnionUserInfo() == null) {
				finish();
			}

		}
	}

	private void addShareRecord() {
		// Called from OnShareReturned after a successful share; the reply goes to onResponse,
		// which hides the loading view and shows a toast only for status code 1.
		showLoading(CustomerWebActivity.this);

		ApiRequest request = new ApiRequest("ShareRecord/AddShareRecord");

		HashMap<String, String> params = new HashMap<String, String>();
		/** 当前登录人的id */
		params.put("userId", UserManager.getUserId());
		params.put("shareType", String.valueOf(2));
		// 分享过来的URL和我的分享URL一样
		if (shareMode && !isCommonShare) {
			// This also undoes the coupon URL that adjustShareTitle may have put into currentUrl.
			currentUrl = url;
		}
		params.put("url", currentUrl);
		LogUtil.log("shareUrl == " + currentUrl);

		request.setParams(params);
		request.setTag("ShareRecord/AddShareRecord");

		RequestManager networkTask = new RequestManager(CustomerWebActivity.this,
				CustomerWebActivity.this, getRequestTag());
		networkTask.send(request);
	}

	private void setupView() {
		// 初始化shareReceivier
		shareFilter = new IntentFilter("SHARE_RETURN");

		initShareHelper();

		// Common share opens the share dialog directly; the other share mode first asks the server
		// whether WeChat is bound and lets isWeixinBound pick between share and bind dialogs.
		if (shareMode && isCommonShare) {
			setRightButton(android.R.drawable.ic_menu_share,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtils.showShareDialog(
									CustomerWebActivity.this,
									R.string.wechat_share, R.string.wechat_share_friend, CustomerWebActivity.this);
						}
					});
			// Stays disabled until ShareWebViewClient.onPageFinished enables it.
			setRightButtonEnabled(false);

		} else if (shareMode && !isCommonShare) {
			// 检查用户是否绑定了微信
			UiUtils.requestOauthUsers(networkTask);

			setRightButton(android.R.drawable.ic_menu_share,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// isWeixinBound stays false until the oauth reply in onResponse sets
							// it, so an early tap shows the bind dialog.
							if (isWeixinBound) {
								DialogUtils.showShareDialog(
										CustomerWebActivity.this,
										R.string.weixin_share, R.string.weixin_share_friend, CustomerWebActivity.this);
							} else {
								DialogUtils.showConfirmDialog(
										CustomerWebActivity.this,
										R.string.weixin_bind_title,
										getString(R.string.weixin_bind), R.string.weixin_nothanks,
										R.string.weixin_gobind, CustomerWebActivity.this);
							}
						}
					});
			setRightButtonEnabled(false);

		}

		setupWebView();
		// onActivityResult handles request code 1011 by loading the pending URL on RESULT_OK or
		// closing the screen.
		if (!TextUtils.isEmpty(pendingUrl) && checkLogin(1011)) {
			currentUrl = pendingUrl;
		}
		// 加载H5
		webView.loadUrl(currentUrl);
	}

	/**
	 * Inits the share helper.
	 */
	private void initShareHelper() {
		shareHelper = new WeChatHelper(this);
	}

	/**
	 * 设置webview的js接口和WebViewClient
	 */

	private void setupWebView() {
		ProgressWebView progressWebView = (ProgressWebView) findViewById(R.id.webview);
		webView = progressWebView.getWebView();
		// Only this exact URL gets the "android" bridge with intentToPinyou; every other page gets
		// the "java" bridge, whose JSMethod ShareWebViewClient calls after each load.
		if ("http://www.shop.example/Special/DeliverTogether201608_H5.html?jueban=1".equals(currentUrl)) {
			webView.addJavascriptInterface(this.new JavaScriptinterface(),
					"android");
		} else {
			webView.addJavascriptInterface(this.new JSToWebview(), "java");
		}

		// 设置WebViewClient
		NormalWebViewClient normalWebView = new NormalWebViewClient();

		WebViewClient client = normalWebView;
		// Share mode replaces the plain client and takes the title from the page; a page titled
		// "添加新地址" hides the share button.
		if (shareMode) {
			client = new ShareWebViewClient();

			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					setTitleText(title);
					if ("添加新地址".equals(title)) {
						hideRightButton();
					}
				}

			});
		}
		webView.setWebViewClient(client);
	}

	/**
	 * 来源为 PaySuccess 时的处理
	 */
	private void reportPaySuccess() {
		if (!TextUtils.isEmpty(source) && "PaySuccess".equals(source)) {
			UiUtils.openMainTab(this, 4);
		}
	}

	/** 分享参数修改 */
	private void adjustShareTitle() {

		// Only in non-common share mode; this rewrites currentUrl, which later navigation or
		// addShareRecord overwrites again.
		if (shareMode && !isCommonShare) {
			// 分享给好友
			title = getString(R.string.weixin_requestfriends_title);
			currentUrl = couponUrl;
		}
	}

	@Override
	public void onResponse(ApiRequest request) {
		hideLoading();
		String api = request.getTag();
		int code = request.getStatus().getCode();
		// A share record counts as successful only for status code 1.
		if ("ShareRecord/AddShareRecord".equals(api) && code == 1) {
			UiUtils.showToast(R.string.share_success);
		} else if ("User/GetoauthUser".equals(api) && request.isSuccess()) {
			// 获取用户绑定的微信号
			List<OauthUser> bindStates = (List<OauthUser>) JsonUtils.fromJson(request.getResult(),
					new TypeToken<List<OauthUser>>() {
			}.getType());
			if (!ListUtils.isEmpty(bindStates)) {
				for (OauthUser state : bindStates) {
					// 7表示微信，并且没有绑定时
					// 弹框问询要不要绑定
					if (state.getOauthType() == 7) {
						// Only entries with oauth type 7 change isWeixinBound; an unbound one also
						// prompts binding at once, and with several such entries the last one
						// decides the flag.
						if (!state.isIsBind()) {
							isWeixinBound = false;
							DialogUtils.showConfirmDialog(this, R.string.weixin_bind_title,
									getString(R.string.weixin_bind), R.string.weixin_nothanks,
									R.string.weixin_gobind,
									CustomerWebActivity.this);
						} else {
							isWeixinBound = true;
						}
					}
				}
			}
		} else if ("User/BindOAuthUser".equals(api)) {
			// 绑定微信结果
			System.out.println("code======" + code);
			// Code 1 returns and keeps the screen open; every other code, including ones not
			// listed, ends in finish.
			switch (code) {
			case 1:
				// 绑定成功
				UiUtils.showToast(R.string.binding_success);
				isWeixinBound = true;
				return;
			case 2:
				// 帐号已经绑定过
				UiUtils.showToast(R.string.account_have_bind);
				break;
			case 4:
				// 帐号已被绑定
				UiUtils.showToast(R.string.lanlelio_have_bind);
				break;
			case 5:
				// 帐号未激活
				UiUtils.showToast(R.string.login_lanlelio_unactiveError);
				break;
			case 6:
				UiUtils.showToast(R.string.union_type_error);
				break;
			case 99:
				UiUtils.showToast(R.string.unknowErr);
				break;
			case -2:
				UiUtils.showToast(R.string.netConnectError);
				break;
			}
			finish();
		}
	}

	// 跳转登录，处理js跳转过来未登录情况
	public void startLoginActivity() {
		Intent intent = new Intent(this, ActivityLoginOrRegister.class);
		// Request code 1001; onActivityResult loads returnUrl on RESULT_OK whatever the request
		// code.
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onTimelineClick() {
		// Timeline passes 1 and friend passes 0 as the share type to WeChatHelper.share.
		shareToWeixin(1);
	}

	@Override
	public void onFriendClick() {
		shareToWeixin(0);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从登录返回之后刷新界面
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for any request code, so an OK result for 1011 with returnUrl set loads
		// returnUrl and then the pending URL.
		if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(returnUrl)) {
			webView.loadUrl(returnUrl);
		}

		if (requestCode == 1011) {
			if (Activity.RESULT_OK == resultCode) {
				if (!TextUtils.isEmpty(pendingUrl)) {
					currentUrl = pendingUrl;
					webView.loadUrl(currentUrl);
				}
			} else {
				finish();
			}
		}

	}

	@Override
	public void onCancleClick() {
		// 取消
		reportPaySuccess();
		finish();
	}

	/**
	 * The Class NormalWebViewClient.
	 */
	class NormalWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler sslErrorHandler, SslError error) {

			// The SSL decision is left to DialogUtils with the handler passed through.
			DialogUtils.handleSslError(CustomerWebActivity.this, sslErrorHandler);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// These buttons drive WebView history, unlike the back key, which never goes back in
			// the page.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.btn_forward:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.btn_stop:
			webView.stopLoading();
			break;
		case R.id.btn_refresh:
			webView.reload();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfirmClick() {
		// 重新授权
		shareHelper.login();
		confirmed = true;
	}

	/**
	 * 页面第一次加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_cutomerweb, true);
		// Must be read before initIntent, which prefers it over the intent; networkTask must exist
		// before setupView sends the oauth request.
		pendingUrl = UiUtils.getPendingUrl(this);

		networkTask = new RequestManager(this, this, getRequestTag());
		initIntent();
		initButtons();
		setupView();
		registerReceivers();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareReceiver != null) {
			unregisterReceiver(shareReceiver);
			shareReceiver = null;
		}
		if (wxRequestReceiver != null) {
			unregisterReceiver(wxRequestReceiver);
			wxRequestReceiver = null;
		}

		// Clearing it makes the next launch of this screen use its intent instead.
		UiUtils.setPendingUrl(this, "");

	}

	/**
	 * 
	 * <p/>
	 * 响应返回按键
	 * <p/>
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always leaves the screen: when the title equals the guide_home_sendmsg
			// string it asks first, otherwise it closes at once.
			if (getString(R.string.guide_home_sendmsg).equals(title)) {
				DialogUtils.showConfirmDialog(this,
						getString(R.string.lanlelio_notice),
						getString(R.string.kefumsg),
						getString(R.string.kefucancel),
						getString(R.string.kefuok), new DialogUtils.DialogListener() {

							@Override
							public void onConfirmClick() {
								finish();
							}

							@Override
							public void onCancleClick() {
							}
						});
				result = true;

			} else {
				reportPaySuccess();
				finish();
				result = true;
			}
		} else {
			// Only the back key is handled here; other keys keep the default behavior.
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * <p/>
	 * js 代码
	 * <p/>
	 * js代码 js call java ，这里定义js调用的方法 js call java ，这里js调用的java方法
	 */

	public class JSToWebview {

		@JavascriptInterface
		public void JSMethod(String value) {
			// value is JSON with "url", "title" and "img" keys; the image is downloaded on a new
			// thread and scaled to an 80 by 80 thumbnail, and any exception is printed and
			// dropped.
			String url, title, img;

			try {
				if (!TextUtils.isEmpty(value)) {
					url = JsonUtils.getString(value, "url");
					title = JsonUtils.getString(value, "title");
					img = JsonUtils.getString(value, "img");
					shareUrl = url;
					shareTitle = title;
					shareImage = img;

					new Thread() {
						public void run() {
							shareBitmap = BitmapUtil.loadBitmap(shareImage);
							shareThumb = Bitmap.createScaledBitmap(shareBitmap,
									80, 80, true);
						};
					}.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <p/>
	 * js 代码
	 * <p/>
	 * js代码 js call java ，这里定义js调用的方法 js call java ，这里js调用的java方法
	 */

	public class JavaScriptinterface {

		@JavascriptInterface
		public void intentToPinyou() {
			// Opens main tab 2.
			UiUtils.openMainTab(CustomerWebActivity.this, 2);
		}
	}

	class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(final String string) {

			// Only the value "1" triggers the toast and close path through messageHandler.
			if (string.equals("1")) {
				messageHandler.sendEmptyMessage(1);
			}
		}

		@JavascriptInterface
		// 获取html title
		public void setTitle(final String result) {

			// The title is handed to messageHandler as what 2, which falls back to the app name
			// when it is empty.
			Message message = messageHandler.obtainMessage();
			message.what = 2;
			message.obj = result;
			messageHandler.sendMessage(message);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 已确认重新授权但没有授权信息时直接关闭
		if (shareMode && confirmed && UserManager.getUnionUserInfo() == null) {
			finish();
		}
	}

	/** 微信请求发过好友后的反应或是授权成功后的反应. */
	private class WXRequestReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Update the binding infos
			UnionUserInfo uuInfo = UserManager.getUnionUserInfo();
			
			// With union info, binds it through User/BindOAuthUser, whose result onResponse
			// handles; without it the screen closes.
			if (uuInfo != null) {
				showLoading(CustomerWebActivity.this);
				UiUtils.bindOauthUser(networkTask, uuInfo);
			} else {
				finish();
			}
		}
	}

	/** 分享返回结果的BroadCastReceiver. */
	public class OnShareReturned extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String resultKey = "IS_SHARE_SUCCESS";
			// The extra keyed "IS_SHARE_SUCCESS" must carry that same string for the share to be
			// recorded.
			if ("IS_SHARE_SUCCESS".equals(intent.getStringExtra(resultKey))) {
				addShareRecord();
			}
		}
	}

	/** 分享模式使用的WebViewClient. */
	class ShareWebViewClient extends WebViewClient {

		@Override
		@SuppressLint("JavascriptInterface")
		public void onPageFinished(WebView view, String url) {
			// 页面加载完成
			super.onPageFinished(view, url);
			// Each finished page enables sharing, then calls the page's hideAppDownAD and passes
			// what AppShare returns to JSMethod over the "java" bridge.
			setRightButtonEnabled(true);
			// js VIEW & share function
			webView.loadUrl("javascript:hideAppDownAD()");
			webView.loadUrl("javascript:window.java.JSMethod(AppShare())");

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// 这里为什么判断false，二次进入这个地方，不进行个人资料的获取
			if (url.startsWith("mobile://getMobileUserInfo") && !urlHandled) {
				String lowerUrl = url.toLowerCase(Locale.ENGLISH);
				urlHandled = true;
				if (lowerUrl.contains("returnurl=")) {
					returnUrl = url.substring(lowerUrl.indexOf("returnurl=") + "returnurl=".length());
				}

				UserInfo user = UserManager.getUserInfo();
				if (user == null) {
					// With no logged-in user, login opens and onActivityResult later loads
					// returnUrl on RESULT_OK.
					startLoginActivity();
				} else if (UiUtils.isSameHost(CustomerWebActivity.this.url, view.getUrl())) {
					// Only a page of the site this screen was opened with gets the user's profile.
					Gson gson = new Gson();

					// successMobileUserInfo 约定好的返回方法名
					webView.loadUrl("javascript:successMobileUserInfo("
							+ gson.toJson(user) + ")");
				}

			} else {
				// Every other URL is loaded in this same WebView, and returning true stops the
				// default handling.
				webView.loadUrl(url);
			}

			currentUrl = url;
			LogUtil.log("url=====>" + url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler sslErrorHandler, SslError error) {

			DialogUtils.handleSslError(CustomerWebActivity.this, sslErrorHandler);

		}

	}
}
