/*
 * Login entry screen. The user types a username or email and taps next to ask the server whether
 * it exists; LoginOrRegisterActivity then opens with the account, an email flag and a new-user
 * flag. Facebook or WeChat sign-in instead produces a UnionUserInfo that is sent to
 * User/UnionLogon. Reply code 1 stores the user and closes; code 2 opens
 * JudgeBindLanlelioOrNewUser. WeChat results arrive as a "WX_RECEIVER_ACTION" broadcast caught by
 * WxReceiver, and the Facebook UiLifecycleHelper is fed this activity's lifecycle and result
 * calls. finish reports to the caller whether a user ended up logged in.
 */
package com.lanlelio.android.ui.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.util.FacebookHelper;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.WeChatHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Login extends BaseActivity implements View.OnClickListener, TextWatcher, RequestManager.ResponseListener {

	private EditText accountEdit;
	private TextView nextButton;
	private ImageView facebookButton;
	private ImageView weixinButton;

	/**
	 * Both are recomputed on every text change and read by validateUsername and by the intent
	 * built in onResponse.
	 */
	private boolean isEmail;
	private String account;

	private RequestManager apiClient;
	private UiLifecycleHelper fbHelper;

	private FacebookHelper facebookHelper;

	private WeChatHelper weixinHelper;
	private WxReceiver wxReceiver;

	/**
	 * Only the first non-null user of each Facebook attempt is handled; clicking the Facebook
	 * button resets this to null.
	 */
	private GraphUser fbUser;
	/**
	 * True from sending the Facebook union request until its reply. onResume uses it to show the
	 * mask again.
	 */
	private boolean awaitingLogin;

	private HashMap<String, String> buildParams(UnionUserInfo info) {
		if (info == null) {
			return null;
		}

		// Same parameter set as in JudgeBindLanlelioOrNewUser; deviceToken is "" while the
		// phone-state permission is missing.
		HashMap<String, String> params = new HashMap<>();
		params.put("deviceToken", getDeviceToken());

		params.put("type", info.getType());
		params.put("oauthid", info.getOauthid());
		params.put("oauthtoken", info.getOauthtoken());

		String expireddate = info.getExprieddate();
		if (expireddate != null) {
			params.put("exprieddate", expireddate);
		}

		// 判断第三方邮箱ID是否为空，不为空才传
		String unionEmail = info.getEmail();
		if (unionEmail != null) {
			params.put("email", unionEmail);
		}
		params.put("nikeName", info.getNikeName());
		return params;
	}

	private void onFacebookUserFetched(GraphUser user) {
		LogUtil.log("onUserInfoFetched");
		// A null user ends the attempt: the helper logs out and the mask is hidden.
		if (user != null) {
			if (fbUser == null) {
				fbUser = user;
				LogUtil.log("user=====>" + user.toString());
				facebookHelper.saveUser(user);
				UnionUserInfo info = facebookHelper.toUnionUserInfo(user);
				awaitingLogin = true;
				requestUnionLogon("UNIONLOGIN_FACEBOOK", info);
				LogUtil.log("请求后台联合登陆");
			}
		} else {
			LogUtil.log("========user is null=======");
			UiUtils.showToast(R.string.requestServerFailed);
			facebookHelper.logout();
			hideLoading();
		}
	}

	/**
	 * The action string becomes the tag, so onResponse can tell WeChat from Facebook although both
	 * use one endpoint. userInfo must not be null, because buildParams then returns null and the
	 * put fails.
	 */
	private void requestUnionLogon(String action, UnionUserInfo userInfo) {

		ApiRequest apiRequest = new ApiRequest("User/UnionLogon");
		HashMap<String, String> params = buildParams(userInfo);
		params.put("openid", userInfo.getOpenId());
		apiRequest.setParams(params);
		apiRequest.setTag(action);
		apiClient.send(apiRequest);
	}

	/**
	 * The union info is read from UserManager, not from the broadcast intent. Nothing is sent if
	 * none is stored.
	 */
	private class WxReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			UnionUserInfo info = UserManager.getUnionUserInfo();
			if (info != null) {
				Login.this.showLoading(Login.this);// 请求之前显示遮罩
				requestUnionLogon("UNIONLOGIN_WX", info);
			}
		}
	}

	private void initWeixin() {
		weixinHelper = new WeChatHelper(this);

		// Without the WeChat app installed, the button is removed from the layout.
		if (!weixinHelper.isWeChatInstalled())
			weixinButton.setVisibility(View.GONE);
	}

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.login_account);
		nextButton = (TextView) findViewById(R.id.login_btn_next);
		facebookButton = (ImageView) findViewById(R.id.login_facebook);
		weixinButton = (ImageView) findViewById(R.id.login_weixin);

		TextView titleText = (TextView) findViewById(R.id.login_text);
		String titleString = getString(R.string.login_input_email);
		titleText.setText(UiUtils.highlightText(titleString, getResources().getColor(R.color.login_text_deep), 4, 12));

		// A stored account name prefills the field and shows next at once; otherwise next stays
		// hidden until onTextChanged sees text.
		String userName = UserManager.getAccountName();
		if (!TextUtils.isEmpty(userName)) {
			account = userName;
			accountEdit.setText(account);
			nextButton.setVisibility(View.VISIBLE);
			UiUtils.moveCursorToEnd(accountEdit);

		}

		bindListeners();
	}

	private void bindListeners() {
		accountEdit.addTextChangedListener(this);
		nextButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
	}

	private void onWeixinClick() {
		// Disabled to stop repeated taps starting several logins; onResume enables it again.
		weixinButton.setClickable(false);
		weixinHelper.login();
	}

	private void checkUserName() {
		Map<String, String> params = new HashMap<>();

		ApiRequest request = new ApiRequest("User/CheckUserNameOrEmail");
		params.put("usernameoremail", account);
		request.setParams(params);
		request.setTag("User/CheckUserNameOrEmail");
		apiClient.send(request);
	}

	/**
	 * 关闭登录
	 */
	private void closeAfterLogin() {
		finish();
	}

	private String getDeviceToken() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
			return "";
		}
		return UiUtils.getDeviceId(LanlelioApp.getInstance());
	}

	/**
	 * Emoji are rejected before any length check. Length is counted in GBK bytes: ASCII characters
	 * count 1 byte and Chinese characters 2. So "ab中" is 4 bytes and passes, while "abc" is 3 and
	 * fails. Emails skip the 4..16 range. If GBK encoding fails, length stays 0, so only an email
	 * passes.
	 */
	private boolean validateUsername() {
		if (!TextUtils.isEmpty(account)) {
			if (UiUtils.containsEmoji(account)) { // 屏蔽emoji表情
				UiUtils.showToast(R.string.username_emoji);
				return false;
			} else {

				int length = 0;
				try {
					length = account.getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				boolean validNameLength = length >= 4 && length <= 16;
				if (isEmail || validNameLength) {
					return true;
				} else {
					UiUtils.showToast(R.string.register_error_nameError);
				}
			}
		} else {
			UiUtils.showToast(R.string.login_emptyError);
		}
		return false;
	}

	@Override
	public void onResponse(ApiRequest request) {
		Intent intent;
		String action = request.getTag();

		// Built for every reply but launched only from the name-check branch.
		intent = new Intent(this, LoginOrRegisterActivity.class);
		intent.putExtra("ACCOUNT_NAME", account);
		intent.putExtra("ISEMAIL", isEmail);
		if ("User/CheckUserNameOrEmail".equals(action)) {
			hideLoading();
			switch (request.getStatus().getCode()) {
			case 0: // 用户不存在
				// Only accounts the server reports as absent are validated locally; existing ones
				// go straight on.
				if (validateUsername()) {
					intent.putExtra("ISNEWUSER", true);
					startActivity(intent);

				}
				break;

			case 1: // 用户已经存在
				intent.putExtra("ISNEWUSER", false);
				startActivity(intent);
				break;

			case 2:
				UiUtils.showToast(R.string.login_emptyError);
				break;

			case 99: // 未知错误
				UiUtils.showToast(R.string.unknowErr);
				break;

			case -2: // 请求出错
				UiUtils.showToast(R.string.netConnectError);
				break;

			default:
				break;
			}
		} else if ("UNIONLOGIN_WX".equals(action) || "UNIONLOGIN_FACEBOOK".equals(action)) {
			hideLoading();
			awaitingLogin = false;
			LogUtil.log("data====>" + request.getResult());
			int code = request.getStatus().getCode();
			LogUtil.log("code====" + code);

			// Parsed before the switch, so the result is also parsed for failure codes, where it
			// is not used.
			UserInfo info = (UserInfo) JsonUtils.fromJson(request.getResult(), new TypeToken<UserInfo>() {
			}.getType());

			switch (code) {
			case 1:
				if (info != null) {
					UserManager.saveUser(info);
					UserManager.saveLoginName("");
				} else {
					LogUtil.log("=====userinfo null====");
				}
				closeAfterLogin();
				break;

			case 2:// 说明用户没注册 则进行跳转到绑定或注册的界面
				Intent i = new Intent(this, JudgeBindLanlelioOrNewUser.class);
				startActivity(i);
				break;

			case -2: // 请求出错
				UiUtils.showToast(R.string.requestServerFailed);
				break;

			case 99:
				UiUtils.showToast(R.string.unknowErr);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void finish() {
		// Every exit, including back and closeAfterLogin, passes here. When a ResultTag extra was
		// given, the caller gets its own intent back as data with RESULT_OK. Without a stored user
		// the result is 2001.
		if (UserManager.getUserInfo() != null) {
			String originTag = getIntent().getStringExtra("ResultTag");
			if (originTag != null) {
				setResult(Activity.RESULT_OK, getIntent());
			} else {
				setResult(Activity.RESULT_OK);
			}
		} else {
			setResult(2001);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the Facebook SDK can finish its login or dialog flow.
		fbHelper.onActivityResult(requestCode, resultCode, data, facebookHelper.getDialogCallback());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_next:
			showLoading(this);
			checkUserName();
			break;

		case R.id.login_facebook:
			fbUser = null;
			facebookHelper.login();
			break;

		case R.id.login_weixin:
			onWeixinClick();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_login, true);
		setTitleText(R.string.login_title);
		showBackButton(true);

		wxReceiver = new WxReceiver();
		// getRequestTag comes from BaseActivity.
		apiClient = new RequestManager(this, this, getRequestTag());

		facebookHelper = new FacebookHelper(this, createLoadingDialog(this, false));
		facebookHelper.setLoginListener(new FacebookHelper.FacebookLoginListener() {
			@Override
			public void onUserFetched(GraphUser user) {
				onFacebookUserFetched(user);
			}
		});
		fbHelper = facebookHelper.getUiHelper();

		// The helper must get the saved state before its other lifecycle calls are forwarded.
		fbHelper.onCreate(savedInstanceState);
		initViews();
		initWeixin();
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onResume.
		unregisterReceiver(wxReceiver);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getDeviceToken();
			} else {
				UiUtils.showToast("手机权限未开启");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hideLoading();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the WeChat button that onWeixinClick disabled before leaving for WeChat.
		weixinButton.setClickable(true);
		IntentFilter intentFilter = new IntentFilter("WX_RECEIVER_ACTION");
		// Registered on each resume so WeChat's broadcast is received once the user returns.
		registerReceiver(wxReceiver, intentFilter);

		boolean isLogin = UserManager.getUserInfo() != null;
		if (isLogin) {
			// The screen closes only when both user info and a non-empty token are stored.
			if (!TextUtils.isEmpty(UserManager.getToken())) {
				closeAfterLogin();
			}
		}
		LogUtil.log("onResume");
		// Returning mid-login reshows the mask and schedules its removal after 15000 ms, so a lost
		// reply cannot leave it up for good.
		if (facebookHelper.isLoggingIn() || awaitingLogin) {
			showLoading(this);
			handler.sendEmptyMessageDelayed(1, 15000);
		}
		fbHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		fbHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		fbHelper.onStop();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than s, then toggles next by emptiness and refreshes the
		// email flag.
		account = accountEdit.getText().toString();
		isEmail = UiUtils.isEmail(account);
		if (TextUtils.isEmpty(account)) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
	}
}
