/*
 * Drives one screen that, depending on extras in the launching intent, logs in an existing
 * account, registers a new one, or links an external OAuth identity to an existing account.
 * initViews reads the mode flags and shapes the layout. Focus and text listeners keep two flags,
 * nameValid and passwordValid, which decide whether the submit button is shown. Submit and
 * forgot-password clicks send tagged ApiRequests through one RequestManager. onResponse, this
 * activity's single listener, dispatches on the tag, updates the flags or finishes the screen, and
 * always re-evaluates the button at the end.
 */
package com.lanlelio.android.ui.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.crypto.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as click, checkbox and network-response listener for itself. Every request it sends comes
 * back to onResponse, so each send must set a tag that onResponse handles.
 */
public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RequestManager.ResponseListener {
    private TextView submitButton;
    private TextView tipText;
    private EditText registerUser;
    private EditText registerPsw;
    private CheckBox showPswButton;
    private TextView forgetButton;

    /**
     * Mode state is read from the intent in initViews and never changes afterwards. accountName is
     * the name passed in by the caller; binding takes precedence over loginMode when both are set.
     */
    private String accountName;
    private boolean loginMode;
    private boolean binding;
    private boolean byEmail;
    private RequestManager requestManager;

    private ImageView registerRight;

    /**
     * Parsed once in onCreate and used to encrypt the password for the login and bind requests.
     */
    private PublicKey publicKey;
    private String userName;
    private String password;
    /**
     * Both flags start false, so the submit button stays hidden until updateSubmitButton finds a
     * valid password and, outside login mode, a validated name.
     */
    private boolean passwordValid = false;
    private boolean nameValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request manager must exist before any listener can fire, and initViews must run
        // before bindListeners because the listeners are attached to the views it looks up.
        setContentLayout(R.layout.activity_login_register, true);
        requestManager = new RequestManager(this, this, getRequestTag());
        publicKey = RsaUtil.parsePublicKey("<RSAKeyValue><Modulus>qNjJpMd8ipm2FLxUK2v/+DVMx3WNRuWmIXTQikke76RlVwBgdzysxK1fkHCjp+l2IiWj6wzEBq9yjGO72cLEw2U8aOtd2dJj51h7qOp171do9eshei7+2kDosgOPtKxc3ODQQ1s358PbhGp4Y4fwRetJVWvVVd3VtYGAoAGSyDE=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>");
        initViews();
        bindListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the code getDeviceToken passes when it asks for the phone-state
        // permission.
        if (requestCode == 1) {
            // An empty grant array means the request was interrupted, so it is treated the same as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getDeviceToken();
            } else
                UiUtils.showToast("手机权限未开启");
        }
    }

    /**
     * Returns null when there is no union info; otherwise it returns a fresh map. Expiry date and
     * email are added only when non-null, so the server sees those keys only if the OAuth provider
     * supplied them.
     */
    private HashMap<String, String> buildOAuthParams(UnionUserInfo unionInfo) {
        HashMap<String, String> params = null;
        if (unionInfo == null)
            return params;
        params = new HashMap<String, String>();

        // getDeviceToken may start a permission prompt and return an empty value, in which case
        // the request goes out without a real token.
        params.put("deviceToken", getDeviceToken());
        params.put("type", unionInfo.getType());
        params.put("oauthid", unionInfo.getOauthid());
        params.put("oauthtoken", unionInfo.getOauthtoken());
        String exprieddate = unionInfo.getExprieddate();
        if (exprieddate != null)
            params.put("exprieddate", exprieddate);
        String email = unionInfo.getEmail();
        if (email != null)
            params.put("email", email);
        params.put("nikeName", unionInfo.getNikeName());
        return params;
    }

    /**
     * A null result means the server's JSON did not map to a user. That case only shows an error
     * toast and leaves the screen open.
     */
    private void handleLoginSuccess(UserInfo data) {
        if (data != null) {
            String loginName = accountName;
            if (byEmail) {
                loginName = TextUtils.isEmpty(userName) ? accountName : userName;
            }
            UserManager.saveUser(data);
            UserManager.saveLoginName(loginName);
            finish();
        } else {
            // 登录失败
            UiUtils.showToast(R.string.unknowErr);
        }
    }

    /**
     * Sends the text last captured in userName, not the live field. The tag decides whether
     * onResponse treats the reply as a registration check or a binding check.
     */
    private void checkUsername(String tag) {
        Map<String, String> params = new HashMap<String, String>();
        ApiRequest req = new ApiRequest("User/CheckUserNameOrEmail");
        params.put("usernameoremail", userName);
        req.setParams(params);
        req.setTag(tag);
        requestManager.send(req);
    }

    /**
     * The two identities are swapped by mode. When byEmail is set, accountName is the email and
     * the typed field is the user name; otherwise the typed field is the email and accountName is
     * the user name.
     */
    private void registerAccount(String password) {
        // The local userName shadows the field from here on, so this.userName is needed to reach
        // the typed value.
        String email = byEmail ? accountName : userName;
        String userName = byEmail ? this.userName : accountName;
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("userName", userName);
        params.put("password", password);
        params.put("devicetoken", getDeviceToken());
        ApiRequest req = new ApiRequest("User/Register");
        req.setTag("User/Register");
        req.setParams(params);
        requestManager.send(req);
    }

    /**
     * Login always uses accountName from the intent, because the name field is hidden in login
     * mode.
     */
    private void logIn(String psw) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", accountName);
        params.put("password", psw);
        params.put("deviceToken", getDeviceToken());
        ApiRequest req = new ApiRequest("User/LogOn");
        req.setTag("User/LogOn");
        req.setParams(params);
        requestManager.send(req);
    }

    /**
     * Does nothing when no OAuth identity is stored, so no response arrives and the loading
     * indicator started in onClick is not hidden by this path.
     */
    private void bindOAuthAccount(String psw) {

        UnionUserInfo unionInfo = UserManager.getUnionUserInfo();
        if (unionInfo == null)
            return;
        HashMap<String, String> params = buildOAuthParams(unionInfo);
        // The existing account is the one typed into the name field, while the OAuth fields come
        // from the stored union info.
        params.put("loginUserName", userName);
        params.put("password", psw);
        ApiRequest req = new ApiRequest("User/BindOAuthUserLogin");
        req.setParams(params);
        req.setTag("User/BindOAuthUserLogin");
        requestManager.send(req);
    }

    private void initViews() {
        registerUser = (EditText) findViewById(R.id.register_user);
        registerPsw = (EditText) findViewById(R.id.login_register_psw);
        showPswButton = (CheckBox) findViewById(R.id.login_register_show);
        submitButton = (TextView) findViewById(R.id.register_login);
        tipText = (TextView) findViewById(R.id.login_register_text);
        registerRight = (ImageView) findViewById(R.id.register_user_right);
        forgetButton = (TextView) findViewById(R.id.register_forget);
        // Default values matter here. With no extras at all, the screen opens in register mode
        // with byEmail true and binding false.
        Intent intent = getIntent();
        accountName = intent.getStringExtra("ACCOUNT_NAME");
        loginMode = !intent.getBooleanExtra("ISNEWUSER", true);
        binding = intent.getBooleanExtra("ISBINDEINTENT", false);// 绑定账号
        byEmail = intent.getBooleanExtra("ISEMAIL", true);
        // Binding mode hides the tip text and the top row and reuses the name field as the
        // existing-account input.
        if (binding) {
            setTitleText(R.string.binding_login_title);
            tipText.setVisibility(View.GONE);
            findViewById(R.id.login_edit_top).setVisibility(View.GONE);
            registerUser.setHint(R.string.login_lanlelio_email);
            forgetButton.setVisibility(View.GONE);
            submitButton.setBackgroundResource(R.drawable.selector_btn_white_green_frame);
            submitButton.setTextColor(getResources().getColor(R.color.green1));
            submitButton.setText(R.string.binding_btn_bind);
        } else if (loginMode) {
            setTitleText(R.string.login_title);
            // 登录
            registerPsw.requestFocus();
            registerUser.setVisibility(View.GONE);
            String loginText = getString(R.string.login_text, accountName);
            // Highlights the characters from index 4 to two before the end. For example, in a
            // 20-character string, characters 4 through 17 are colored.
            SpannableStringBuilder text = UiUtils.highlightText(loginText, getResources().getColor(R.color.login_text_deep), 4, loginText.length() - 2);

            tipText.setText(text);
            findViewById(R.id.login_line).setVisibility(View.GONE);

        } else {

            // Register mode picks which message resources validateName and onResponse will show,
            // first for a user-name entry.
            setTitle(R.string.register_title);
            registerUser.requestFocus();
            // These message ids are assigned only in this branch. Login and binding modes never
            // reach the code that shows them.
            nameErrorMsg = R.string.register_error_nameError;
            nameNullMsg = R.string.register_error_nameNull;
            nameExistMsg = R.string.register_error_nameExist;

            // When the caller's account name is not an email, the field collects an email, so the
            // messages, hint and keyboard switch to email variants.
            if (!byEmail) {
                nameErrorMsg = R.string.orderinfo_emailinvaild;
                nameExistMsg = R.string.register_error_emailExist;
                nameNullMsg = R.string.register_error_emailNull;
                registerUser.setHint(R.string.register_email);
                registerUser.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            forgetButton.setVisibility(View.GONE);
            submitButton.setBackgroundResource(R.drawable.selector_btn_white_green_frame);
            submitButton.setTextColor(getResources().getColor(R.color.green1));
            submitButton.setText(R.string.register_title);
            setTitleText(R.string.register_title);
            registerPsw.setHint(R.string.register_psw);
            tipText.setText(getString(R.string.register_text, accountName));
        }

    }

    private void bindListeners() {

        registerUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs when the name field loses focus, so the user finishes typing
                // before any server check is sent.
                if (!hasFocus) {
                    userName = registerUser.getText().toString();
                    if (binding) {
                        // In binding mode, a non-empty name disables submit until the
                        // BIND_CHECK_TAG reply arrives, because onResponse re-enables the button.
                        if (!TextUtils.isEmpty(userName)) {
                            submitButton.setClickable(false);
                            checkUsername("BIND_CHECK_TAG");
                        } else {
                            UiUtils.showToast(R.string.login_emptyError);
                        }
                    } else {
                        // In login mode the name field is hidden, so in practice this path serves
                        // register mode.
                        validateName();
                    }
                }
            }
        });
        registerPsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the whole field on each change, so password always mirrors the field
                // and the button updates as the user types, without any toast.
                password = registerPsw.getText().toString();
                if (UiUtils.isValidPassword(password)) {
                    passwordValid = true;
                } else {
                    passwordValid = false;
                }
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        registerPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Unlike the text watcher, losing focus also shows a toast explaining why the
                    // password is rejected.
                    validatePassword();
                    updateSubmitButton();
                }
            }
        });
        submitButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        showPswButton.setOnCheckedChangeListener(this);
    }

    /**
     * 获取设备ID
     */
    private String getDeviceToken() {
        // Starts as an empty string, which is what is returned while permission is missing.
        String deviceID = "";
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so this call still returns the empty id. The answer
            // arrives later in onRequestPermissionsResult with code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else
            deviceID = UiUtils.getDeviceId(LanlelioApp.getInstance());
        return deviceID;
    }

    /**
     * 验证密码的有效性
     */
    private boolean validatePassword() {
        // Checks emptiness before format so that an untouched field gets the "required" message
        // instead of the format message.
        if (TextUtils.isEmpty(password)) {
            passwordValid = false;
            UiUtils.showToast(R.string.register_error_null);
        } else if (!UiUtils.isValidPassword(password)) {
            passwordValid = false;
            UiUtils.showToast(R.string.register_error_pwdInvalid);
        } else
            passwordValid = true;
        return passwordValid;
    }

    /**
     * Uses the account name from the intent, not the name field.
     */
    private void requestForgotPassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("emailOrName", accountName);
        ApiRequest req = new ApiRequest("User/ForgotPassword");
        req.setParams(params);
        req.setTag("User/ForgotPassword");
        requestManager.send(req);
    }

    @Override
    public void onResponse(ApiRequest apiRequest) {
        // These steps run for every reply: the loading indicator is hidden and submit is
        // re-enabled, undoing the setClickable(false) done before a name check.
        String tag = apiRequest.getTag();
        hideLoading();
        submitButton.setClickable(true);
        // For the name checks, the binding reply and the forgot-password reply, this code alone
        // decides the outcome. Register and login replies first check isSuccess.
        int status = apiRequest.getStatus().getCode();

        // nameValid is cleared and the check icon hidden before the switch, so any code other than
        // 0 leaves the name rejected.
        if ("REGISTER_CHECK_TAG".equals(tag)) {
            // 用户名验证返回结果处理
            registerRight.setVisibility(View.GONE);
            nameValid = false;
            switch (status) {
                case 0:
                    registerRight.setImageResource(R.drawable.icon_register_right);
                    registerRight.setVisibility(View.VISIBLE);
                    nameValid = true;
                    break;
                case 1:
                    UiUtils.showToast(nameExistMsg);
                    break;
                case 2:
                    UiUtils.showToast(nameNullMsg);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                case -2:
                    UiUtils.showToast(R.string.netConnectError);
                    break;
                default:
                    break;
            }
        } else if ("BIND_CHECK_TAG".equals(tag)) {
            registerRight.setVisibility(View.GONE);
            nameValid = false;
            switch (status) {
                case 0:
                    UiUtils.showToast(R.string.binding_account_notexist);
                    break;
                case 1:
                    registerRight.setImageResource(R.drawable.icon_register_right);
                    registerRight.setVisibility(View.VISIBLE);
                    nameValid = true;
                    break;
                case 2:
                    UiUtils.showToast(R.string.login_emptyError);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                case -2:
                    UiUtils.showToast(R.string.netConnectError);
                    break;
                default:
                    break;
            }
        } else if ("User/Register".equals(tag)) {
            // On success the body is parsed into a UserInfo. handleLoginSuccess saves it and
            // finishes the screen, and the analytics events still fire after finish.
            if (apiRequest.isSuccess()) {
                UserInfo data = (UserInfo) JsonUtils.fromJson(apiRequest.getResult(), new TypeToken<UserInfo>() {
                }.getType());
                // 登录成功 页面跳转
                handleLoginSuccess(data);
                AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "Register", 0L);
                AnalyticsUtils.trackEvent(this, "邮箱注册", null);

            } else {
                // Failure codes clear nameValid or passwordValid as well as showing a toast. The
                // final updateSubmitButton then hides the button until the field is corrected.
                switch (status) {
                    case 24:
                        nameValid = false;
                        UiUtils.showToast(R.string.register_error_nameExist);
                        break;
                    case 23:
                        nameValid = false;
                        UiUtils.showToast(R.string.register_error_nameInvalid);
                        break;
                    case 25:
                        passwordValid = false;
                        UiUtils.showToast(R.string.register_error_pwdInvalid);
                        break;
                    case 21:
                        nameValid = false;
                        UiUtils.showToast(R.string.register_error_emailInvalid);
                        break;
                    case 22:
                        nameValid = false;
                        UiUtils.showToast(R.string.register_error_emailExist);
                        break;
                    case 26:
                        UiUtils.showToast(R.string.register_error_active);
                        break;
                    case 99:
                        UiUtils.showToast(R.string.unknowErr);
                        break;
                    case -2:
                        UiUtils.showToast(R.string.netConnectError);
                        break;
                    default:
                        break;
                }
            }
        } else if ("User/LogOn".equals(tag)) {// 登录

            if (apiRequest.isSuccess()) {
                UserInfo userInfo = (UserInfo) JsonUtils.fromJson(apiRequest.getResult(), new TypeToken<UserInfo>() {
                }.getType());
                // 登录成功 页面跳转
                handleLoginSuccess(userInfo);
                // finish() inside handleLoginSuccess does not stop this method, so a push
                // registration id is still requested when none is stored.
                if (TextUtils.isEmpty(UserManager.getRegistrationId()))
                    UiUtils.requestRegistrationId(requestManager);
            } else {
                int result = apiRequest.getStatus().getCode();
                switch (result) {
                    case 2:
                        UiUtils.showToast(R.string.login_emptyError);
                        break;
                    case 3:
                        UiUtils.showToast(R.string.login_validError);
                        break;
                    case 5:
                        UiUtils.showToast(R.string.loginFailed);
                        break;
                    case 79:
                        UiUtils.showToast(R.string.login_lanlelio_unactiveError);
                        // Opens the activation screen using the EmailSite value from the reply
                        // body. Any parse or launch failure is swallowed, leaving only the toast.
                        try {
                            JSONObject jo = new JSONObject(apiRequest.getResult());
                            Intent intent = new Intent(this, ActivateActivity.class);
                            intent.putExtra("Url", jo.getString("EmailSite"));
                            intent.putExtra("From", "LoginOrRegisterActivity");
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        break;
                    case -2:
                        UiUtils.showToast(R.string.netConnectError);
                        break;
                    default:
                        break;
                }
            }

        } else if ("User/BindOAuthUserLogin".equals(tag)) {
            // Only code 1 finishes the screen; every other code keeps it open with a toast.
            switch (status) {
                case 1:
                    UiUtils.showToast(R.string.binding_success);
                    // 绑定成功 页面跳转
                    UserInfo data = (UserInfo) JsonUtils.fromJson(apiRequest.getResult(), new TypeToken<UserInfo>() {
                    }.getType());
                    // Saves the bound user and stores an empty login name. The screen finishes
                    // even when the body did not parse.
                    if (data != null) {
                        UserManager.saveUser(data);
                        UserManager.saveLoginName("");
                    }
                    finish();
                    break;
                case 2:
                    UiUtils.showToast(R.string.account_have_bind);
                    break;
                case 3:
                    UiUtils.showToast(R.string.binding_error);
                    break;
                case 4:
                    UiUtils.showToast(R.string.lanlelio_have_bind);
                    break;
                case 5:
                    UiUtils.showToast(R.string.login_lanlelio_unactiveError);
                    try {
                        JSONObject jo = new JSONObject(apiRequest.getResult());
                        Intent intent = new Intent(this, ActivateActivity.class);
                        intent.putExtra("Url", jo.getString("EmailSite"));
                        intent.putExtra("From", "LoginOrRegisterActivity");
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
                case -2:
                    UiUtils.showToast(R.string.netConnectError);
                    break;
                default:
                    break;
            }
        } else if ("User/ForgotPassword".equals(tag)) {
            switch (apiRequest.getStatus().getCode()) {
                case 1:
                    // Code 1 shows a notice dialog instead of a toast.
                    DialogUtils.showNoticeDialog(this, R.string.login_forget_title, R.string.login_forget_msg, R.string.login_forget_btn, null, true);
                    break;
                case 2:
                    UiUtils.showToast(R.string.login_forget_user_error);
                    break;
                case 3:
                    UiUtils.showToast(R.string.login_forget_null);
                    break;
                case 4:
                    UiUtils.showToast(R.string.login_forget_failed);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                case -2:
                    UiUtils.showToast(R.string.netConnectError);
                    break;
                default:
                    break;
            }
        } else if ("User/GetUserRegistrationID".equals(tag)) {
            // Stores the id read from the push SDK itself, not a value from the reply, and only
            // when the server acknowledged it with code 1.
            if (apiRequest.getStatus().getCode() == 1) {
                LogUtil.log("login JPUSH ID成功");
                UserManager.setRegistrationId(JPushInterface.getRegistrationID(this));
            }
        }
        // Runs after every branch, including unknown tags, so the button always reflects the flags
        // just updated.
        updateSubmitButton();
    }

    /**
     * Runs synchronously, but in the pass case the verdict arrives later: nameValid is set only
     * when the check reply reaches onResponse.
     */
    protected void validateName() {
        if (TextUtils.isEmpty(userName)) {
            UiUtils.showToast(nameNullMsg);
            registerRight.setVisibility(View.GONE);
            nameValid = false;
            updateSubmitButton();
        } else if (byEmail && UiUtils.containsEmoji(userName)) {
            nameValid = false;
            UiUtils.showToast(R.string.username_emoji);
            updateSubmitButton();
        } else {
            int len = 0;
            try {
                // Length is counted in GBK bytes, so a common Chinese character counts as 2. For
                // example, "abcd" is 4 and passes, two Chinese characters are 4 and pass, and nine
                // are 18 and fail.
                len = userName.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The range is inclusive, 4 to 16 bytes. If encoding fails, len stays 0 and the name
            // is rejected as too short.
            boolean nLen = len < 4 || len > 16 ? false : true;
            // A user name must pass the length rule, while an email must pass the format check.
            // Only then is the server asked whether the name is taken.
            if ((byEmail && nLen) || (!byEmail && UiUtils.isEmail(userName))) {
                submitButton.setClickable(false);
                checkUsername("REGISTER_CHECK_TAG");
            } else {
                UiUtils.showToast(nameErrorMsg);
                registerRight.setVisibility(View.GONE);
                nameValid = false;
                updateSubmitButton();
            }
        }
    }

    /**
     * Resource ids for the name messages, chosen in initViews according to byEmail.
     */
    private int nameExistMsg;
    private int nameErrorMsg;
    private int nameNullMsg;

    protected void updateSubmitButton() {
        // In login mode only the password matters. For example, passwordValid true with nameValid
        // false shows the button when logging in but hides it when registering or binding.
        if (passwordValid && (loginMode || nameValid)) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showPswButton.setText(R.string.register_psw_hide);
            registerPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            showPswButton.setText(R.string.register_psw_show);
            // The two flags occupy separate bits, so adding them gives the same value as combining
            // them with OR.
            registerPsw.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can reset the caret, so it is placed back at the end of the
        // typed password.
        UiUtils.moveCursorToEnd(registerPsw);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        // Reads the name field on every click, so a value typed without a later focus change is
        // still used.
        userName = registerUser.getText().toString();
        switch (v.getId()) {
            case R.id.register_login:
                // 邮箱登录或邮箱注册
                String ep = RsaUtil.encrypt(password, publicKey);
                // The encrypted password is sent when binding and logging in. Registration passes
                // the field's own value to registerAccount.
                if (binding) {
                    showLoading(LoginOrRegisterActivity.this);
                    bindOAuthAccount(ep);
                } else if (loginMode) {
                    showLoading(LoginOrRegisterActivity.this);
                    logIn(ep);
                } else {
                    // Re-validates before registering, but nameValid here still holds the result
                    // of the previous check reply, because validateName's server check completes
                    // later.
                    validateName();
                    if (nameValid) {
                        showLoading(LoginOrRegisterActivity.this);
                        registerAccount(password);
                    }
                }
                break;
            // Any click that is not submit or forgot does nothing beyond refreshing userName.
            case R.id.register_forget:
                showLoading(LoginOrRegisterActivity.this);
                requestForgotPassword();
                break;
            default:
                break;
        }
    }
}
