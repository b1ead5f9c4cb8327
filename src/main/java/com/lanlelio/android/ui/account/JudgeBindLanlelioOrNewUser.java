/*
 * Lets a user signed in through a third-party account either bind it to an existing email account
 * or register a new account from it. onCreate loads the stored union-user info and an RSA public
 * key. The two buttons call submitBind or submitUnionRegister, which both start from buildParams
 * and send tagged requests through apiClient. onResponse dispatches on that tag: on success it
 * stores the returned user and finishes, otherwise it shows an error text or a toast for each
 * status code. onResume finishes as soon as a user is stored, so a login completed elsewhere also
 * closes this screen.
 */
package com.lanlelio.android.ui.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.crypto.RsaUtil;
import com.lanlelio.android.util.roundbitmap.RoundedImageView;

import java.security.PublicKey;
import java.util.HashMap;

import org.json.JSONObject;

public class JudgeBindLanlelioOrNewUser extends BaseActivity implements View.OnClickListener, RequestManager.ResponseListener {

	private EditText emailEdit;
	private EditText passwordEdit;
	private TextView errorText;

	private RequestManager apiClient;

	/**
	 * Set once in onCreate and used to RSA-encrypt the password, so the bind request carries only
	 * ciphertext.
	 */
	private PublicKey publicKey;

	private TextView oldUserButton;
	private TextView newUserButton;

	/**
	 * Snapshot taken in onCreate. When null, no icon is loaded and submitUnionRegister sends
	 * nothing.
	 */
	private UnionUserInfo unionUserInfo;

	private void initViews() {
		emailEdit = (EditText) findViewById(R.id.bindEmail);
		passwordEdit = (EditText) findViewById(R.id.bindPass);
		errorText = (TextView) findViewById(R.id.bindError);
		oldUserButton = (TextView) findViewById(R.id.oldUserBtn);
		newUserButton = (TextView) findViewById(R.id.newUserBtn);

		if (unionUserInfo != null) {
			ImageLoader.loadImage((RoundedImageView) findViewById(R.id.bind_user_icon), unionUserInfo.getUserIcon(), R.drawable.default_user_icon,
					R.drawable.default_user_icon, this);
		}

		oldUserButton.setOnClickListener(this);
		newUserButton.setOnClickListener(this);
	}

	/**
	 * Checks run in order (empty email, empty password, email format), and only the first failure
	 * is shown in errorText. The union info is read again from UserManager rather than from the
	 * field; if it is null, nothing is sent and no message appears.
	 */
	private void submitBind() {
		String email = emailEdit.getText().toString();
		String pswd = passwordEdit.getText().toString();
		String encryptedPswd = RsaUtil.encrypt(pswd, publicKey);
		UnionUserInfo userInfo = UserManager.getUnionUserInfo();

		if (TextUtils.isEmpty(email)) {
			showError(R.string.logregister_error1);
		} else if (TextUtils.isEmpty(pswd)) {
			showError(R.string.login_error2);
		} else if (!UiUtils.isEmail(email)) {
			showError(R.string.passreset_error1);
		} else if (userInfo != null) {
			// Bind parameters are the shared OAuth set plus the typed email as loginUserName and
			// the encrypted password.
			HashMap<String, String> params = buildParams(userInfo);
			params.put("loginUserName", email);
			params.put("password", encryptedPswd);

			ApiRequest bindRequest = new ApiRequest("User/BindOAuthUserLogin");
			bindRequest.setParams(params);
			// The tag, not the URL, is what onResponse matches to pick the handling branch.
			bindRequest.setTag("User/BindOAuthUserLogin");
			apiClient.send(bindRequest);
		}
	}

	private void submitUnionRegister() {
		if (unionUserInfo != null) {
			// Only this path shows the loading mask; onResponse hides it for every reply.
			showLoading(this, false);// 请求之前显示遮罩

			ApiRequest reg = new ApiRequest("User/UnionLogonRegister");

			reg.setParams(buildParams(unionUserInfo));
			reg.setTag("User/UnionLogonRegister");
			apiClient.send(reg);
		}
	}

	/**
	 * Returns null for null info, so callers check first. deviceToken can be "" while the
	 * phone-state permission is missing. exprieddate and email are added only when non-null; the
	 * other values are put as returned. Key names are sent exactly as written, including
	 * "exprieddate" and "nikeName".
	 */
	private HashMap<String, String> buildParams(UnionUserInfo info) {
		if (info == null) {
			return null;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceToken", getDeviceToken());

		params.put("type", info.getType());
		params.put("oauthid", info.getOauthid());
		params.put("oauthtoken", info.getOauthtoken());

		String expireddate = info.getExprieddate();
		if (expireddate != null) {
			params.put("exprieddate", expireddate);
		}

		String unionEmail = info.getEmail();
		if (unionEmail != null) {
			params.put("email", unionEmail);
		}

		params.put("nikeName", info.getNikeName());
		return params;
	}

	/**
	 * 已登录则关闭
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A stored user means some login has already succeeded, so this screen has nothing left to
		// do.
		boolean isLogin = UserManager.getUserInfo() != null;
		if (isLogin) {
			finish();
		}
	}

	@Override
	public void onResponse(ApiRequest request) {
		String action = request.getTag();
		int code = request.getStatus().getCode();
		// Runs before the tag check, so every reply clears the mask whichever request it answers.
		hideLoading();
		if (action.equals("User/UnionLogonRegister")) {
			// Success is judged by isSuccess, not the code. Failure codes other than 99, 2 and 3
			// are ignored silently.
			if (request.isSuccess()) {
				LogUtil.log("data======>" + request.getResult());
				// The anonymous TypeToken subclass keeps the UserInfo type for Gson. finish runs
				// even if parsing yields null, in which case nothing is stored.
				UserInfo info = (UserInfo) JsonUtils.fromJson(request.getResult(), new TypeToken<UserInfo>() {
				}.getType());
				if (info != null) {
					UserManager.saveUser(info);
					UserManager.saveLoginName("");
				}
				finish();
			} else if (code == 99) {
				UiUtils.showToast(R.string.unknowErr);
			} else if (code == 2) {
				UiUtils.showToast(R.string.account_have_bind);
			} else if (code == 3) {
				UiUtils.showToast(R.string.union_type_error);
			}
		} else if ("User/BindOAuthUserLogin".equals(action)) {
			// Bind replies are routed by status code. Errors that concern the form go to
			// errorText; the others are shown as toasts.
			switch (code) {
			case 1:
				UiUtils.showToast(R.string.binding_success);
				UserInfo info = (UserInfo) JsonUtils.fromJson(request.getResult(), new TypeToken<UserInfo>() {
				}.getType());
				if (info != null) {
					UserManager.saveUser(info);
					UserManager.saveLoginName("");
				}

				finish();
				break;

			case 2:
				showError(R.string.bind_error3);
				break;

			case 3:
				showError(R.string.passreset_error1);
				break;

			case 4:
				showError(R.string.bind_error2);
				break;

			// Besides the error text, this opens ActivateActivity with the EmailSite value from
			// the result JSON. The "From" extra is this class name, which gives the registration
			// texts there. A parse failure is swallowed, leaving only the error text.
			case 5:
				showError(R.string.bind_error1);

				JSONObject json;
				try {
					json = new JSONObject(request.getResult());
					Intent intent = new Intent(this, ActivateActivity.class);
					intent.putExtra("Url", json.getString("EmailSite"));
					intent.putExtra("From", "JudgeBindLanlelioOrNewUser");
					startActivity(intent);
				} catch (Exception e) {

				}

				break;

			case 6:
				UiUtils.showToast(R.string.union_type_error);
				break;

			case 99:
				UiUtils.showToast(R.string.unknowErr);
				break;

			case -2: // 请求出错
				UiUtils.showToast(R.string.netConnectError);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oldUserBtn:
			submitBind();
			break;

		case R.id.newUserBtn:
			submitUnionRegister();

			// 统计:联合登录注册点击
			AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "UnionLogin", 0L);
			AnalyticsUtils.trackEvent(this, "联合登录", null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_judgebindpanliornewuser, true);
		setTitleText(R.string.login_title);
		// Created before initViews attaches click listeners, so no click can reach a null client.
		apiClient = new RequestManager(this, this, "JudgeBindLanlelioOrNewUser");

		// The key is given in XML RSAKeyValue form (Base64 modulus and exponent) and parsed once
		// per screen.
		publicKey = RsaUtil
				.parsePublicKey("<RSAKeyValue><Modulus>qNjJpMd8ipm2FLxUK2v/+DVMx3WNRuWmIXTQikke76RlVwBgdzysxK1fkHCjp+l2IiWj6wzEBq9yjGO72cLEw2U8aOtd2dJj51h7qOp171do9eshei7+2kDosgOPtKxc3ODQQ1s358PbhGp4Y4fwRetJVWvVVd3VtYGAoAGSyDE=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>");
		// Must be read before initViews, which uses it to load the user icon.
		unionUserInfo = UserManager.getUnionUserInfo();

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so this screen closes only by finish after a successful reply
		// or from onResume.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 matches the request made in getDeviceToken. On grant the token is fetched
		// but discarded; the next buildParams call reads it again.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getDeviceToken();
			} else {
				UiUtils.showToast("手机权限未开启");
			}
		}
	}

	/**
	 * Without READ_PHONE_STATE, this starts a permission request and returns "" at once, so the
	 * request being built goes out with an empty deviceToken.
	 */
	private String getDeviceToken() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
			return "";
		}
		return UiUtils.getDeviceId(LanlelioApp.getInstance());
	}

	/**
	 * errorText stays hidden until the first call; later calls replace the text and do not hide it
	 * again.
	 */
	public void showError(int resId) {
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(getString(resId));
	}
}
