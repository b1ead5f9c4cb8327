/*
 * Runs sign-in and sign-up on one screen. Two tabs switch between an email-or-name login form and
 * an email registration form, and Facebook and WeChat buttons start a social login. Each submit
 * checks its fields locally and shows inline errors. It then sends an ApiRequest through one
 * shared RequestManager. The request tag ("User/LogOn", "User/Register", "UNIONLOGIN_WX" or
 * "UNIONLOGIN_FACEBOOK") lets onResponse route the reply. Facebook users arrive through a
 * FacebookHelper callback and WeChat users through a broadcast, and both reach requestUnionLogin
 * against "User/UnionLogon". On success the user is stored in UserManager, and the overridden
 * finish() picks a result code based on whether a user is now saved.
 */
package com.lanlelio.android.ui.account.newaccount;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.AppState;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.FragmentTabActivity;
import com.lanlelio.android.ui.account.JudgeBindLanlelioOrNewUser;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.FacebookHelper;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.WeChatHelper;
import com.lanlelio.android.util.crypto.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, checkbox and network-response listener, so each handler switches on the
 * view id or the request tag.
 */
public class ActivityLoginOrRegister extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestManager.ResponseListener
{
    private RelativeLayout facebookLoginButton;
    private RelativeLayout weChatLoginButton;
    private RelativeLayout loginTab;
    private RelativeLayout registerTab;
    private ImageView loginArrow;
    private ImageView registerArrow;
    private EditText loginNameEdit;
    private EditText loginPassEdit;
    private EditText registerEmailEdit;
    private TextView loginErrorText;
    private TextView forgetPassText;
    private TextView loginButton;
    private CheckBox loginShowPassCheck;
    private CheckBox registerShowPassCheck;
    private TextView registerEmailErrorText;
    private EditText registerPassEdit;
    private EditText registerNameEdit;
    private TextView registerPassErrorText;
    private TextView registerNameErrorText;
    private TextView registerButton;
    private LinearLayout loginLayout;
    private LinearLayout registerLayout;
    private TextView loginTabText;
    private TextView registerTabText;
    /**
     * Registered in onCreate for "WX_RECEIVER_ACTION", and the same instance is passed to
     * unregisterReceiver in onDestroy.
     */
    private ActivityLoginOrRegister.UnionLoginReceiver unionLoginReceiver;
    private UiLifecycleHelper uiLifecycleHelper;
    /**
     * Last Facebook user handled. While it is non-null, further user callbacks are ignored;
     * onClick clears it before each new Facebook login so that attempt can proceed.
     */
    private GraphUser facebookUser;
    private FacebookHelper facebookHelper;
    private WeChatHelper weChatHelper;
    /**
     * Set when handleFacebookUser sends a union login and cleared in the union branch of
     * onResponse. onResume reads it to show the loading indicator again with a timeout.
     */
    private boolean unionLoginPending;
    private RequestManager requestManager;
    /**
     * Parsed once in initViews; submitLogin encrypts the password with it before sending.
     */
    private PublicKey publicKey;
    /**
     * loginPassword and loginName are kept current by the TextWatchers in bindListeners rather
     * than read at submit time. They stay null until the user types, which submitLogin's
     * TextUtils.isEmpty checks treat as empty.
     */
    private String loginPassword;
    private String loginName;
    private String registerEmail;
    private String registerPassword;
    private String registerName;
    private boolean nameChecked;
    // Hides the progress indicator when a pending social login times out
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The only message posted is what 1, sent by onResume with a 15000 ms delay, so the
            // indicator is hidden after 15 seconds even if no reply arrives.
            if (msg.what == 1)
            {
                hideLoading();
            }

        }
    };

    /**
     * Builds the parameters shared by both social logins and returns null for null info. The
     * device token may be an empty string when phone-state permission is missing (see
     * getDeviceToken).
     */
    private HashMap<String, String> buildUnionParams(UnionUserInfo info)
    {
        if (info == null) return null;
        HashMap<String, String> params = new HashMap();
        String deviceToken = getDeviceToken();
        params.put("deviceToken", deviceToken);
        params.put("type", info.getType());
        params.put("oauthid", info.getOauthid());
        params.put("oauthtoken", info.getOauthtoken());
        String exprieddate = info.getExprieddate();
        // exprieddate and email are optional and only added when non-null, while type, oauthid,
        // oauthtoken and nikeName are put whatever their value.
        if (exprieddate != null)
        {
            params.put("exprieddate", exprieddate);
        }

        String email = info.getEmail();
        if (email != null)
        {
            params.put("email", email);
        }

        params.put("nikeName", info.getNikeName());
        return params;
    }

    private void showTextError(TextView textView, int id)
    {
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(id));
    }

    /**
     * Called by FacebookHelper once the Graph user has been fetched. A non-null user is saved,
     * converted to UnionUserInfo and sent as a union login tagged "UNIONLOGIN_FACEBOOK". A null
     * user means the fetch failed, so the Facebook session is logged out and the loading indicator
     * hidden.
     */
    private void handleFacebookUser(GraphUser user)
    {
        LogUtil.log("onUserInfoFetched");
        if (user != null)
        {
            // Stops a second callback for the same attempt from sending a duplicate union request.
            if (this.facebookUser == null)
            {
                this.facebookUser = user;
                LogUtil.log("user=====>" + user.toString());
                this.facebookHelper.saveUser(user);
                UnionUserInfo info = this.facebookHelper.toUnionUserInfo(user);
                this.unionLoginPending = true;
                this.requestUnionLogin("UNIONLOGIN_FACEBOOK", info);
                LogUtil.log("请求后台联合登陆");
            }
        } else
        {
            LogUtil.log("========user is null=======");
            UiUtils.showToast(R.string.requestServerFailed);
            this.facebookHelper.logout();
            this.hideLoading();
        }

    }

    /**
     * Stores the parsed user and remembers its nickname as the login name, then finishes. A null
     * user, such as from a reply that did not parse, leaves the screen open with an unknown-error
     * toast.
     */
    private void saveUserAndFinish(UserInfo info)
    {
        if (info != null)
        {
            UserManager.saveUser(info);
            String loginString = info.getNickName();
            UserManager.saveLoginName(loginString);
            // Because the user is saved first, the overridden finish() reports RESULT_OK rather
            // than 2001.
            this.finish();
        } else
        {
            UiUtils.showToast(R.string.unknowErr);
        }

    }

    /**
     * requestApi becomes the request tag, so onResponse handles "UNIONLOGIN_WX" and
     * "UNIONLOGIN_FACEBOOK" replies in the same branch.
     */
    private void requestUnionLogin(String requestApi, UnionUserInfo info)
    {
        ApiRequest request = new ApiRequest("User/UnionLogon");
        HashMap<String, String> params = buildUnionParams(info);
        params.put("openid", info.getOpenId());
        request.setParams(params);
        request.setTag(requestApi);
        this.requestManager.send(request);
    }

    /**
     * Marks both login fields red because one error text covers the pair, for example a name and
     * password that do not match.
     */
    private void showLoginError(int errorRes)
    {
        this.loginNameEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
        this.loginPassEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
        this.loginErrorText.setVisibility(View.VISIBLE);
        this.loginErrorText.setText(this.getString(errorRes));
    }

    private void showRegisterEmailError(int errorRes)
    {
        this.registerEmailEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
        this.showTextError(this.registerEmailErrorText, errorRes);
    }

    private void showRegisterPassError(int errorRes)
    {
        this.registerPassEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
        this.showTextError(this.registerPassErrorText, errorRes);
    }

    /**
     * Must run after setContentLayout, since each findViewById needs the inflated layout. It ends
     * by attaching listeners, so every view has to be found before that call.
     */
    private void initViews()
    {
        this.facebookLoginButton = (RelativeLayout) this.findViewById(R.id.login_btnfb);
        this.weChatLoginButton = (RelativeLayout) this.findViewById(R.id.login_btnwx);
        this.loginTab = (RelativeLayout) this.findViewById(R.id.login_withemailorname);
        this.registerTab = (RelativeLayout) this.findViewById(R.id.register_withemail);
        this.loginArrow = (ImageView) this.findViewById(R.id.login_arrowimg);
        this.registerArrow = (ImageView) this.findViewById(R.id.register_arrowimg);
        this.loginNameEdit = (EditText) this.findViewById(R.id.login_emailnameedit);
        this.loginPassEdit = (EditText) this.findViewById(R.id.login_passedit);
        this.loginErrorText = (TextView) this.findViewById(R.id.login_error);
        this.loginShowPassCheck = (CheckBox) this.findViewById(R.id.login_check);
        this.forgetPassText = (TextView) this.findViewById(R.id.login_forgetpass);
        this.loginButton = (TextView) this.findViewById(R.id.login_btn);
        this.registerEmailEdit = (EditText) this.findViewById(R.id.register_emailedit);
        this.registerEmailErrorText = (TextView) this.findViewById(R.id.register_emailerror);
        this.registerPassEdit = (EditText) this.findViewById(R.id.register_passedit);
        this.registerPassErrorText = (TextView) this.findViewById(R.id.register_passerror);
        this.registerNameEdit = (EditText) this.findViewById(R.id.register_nameedit);
        this.registerNameErrorText = (TextView) this.findViewById(R.id.register_nameerror);
        this.registerButton = (TextView) this.findViewById(R.id.register_btn);
        this.loginLayout = (LinearLayout) this.findViewById(R.id.layout_login);
        this.registerLayout = (LinearLayout) this.findViewById(R.id.layout_register);
        this.registerShowPassCheck = (CheckBox) this.findViewById(R.id.register_check);
        // Parsed once per screen and reused by every login submit.
        this.publicKey = RsaUtil.parsePublicKey("<RSAKeyValue><Modulus>qNjJpMd8ipm2FLxUK2v/+DVMx3WNRuWmIXTQikke76RlVwBgdzysxK1fkHCjp+l2IiWj6wzEBq9yjGO72cLEw2U8aOtd2dJj51h7qOp171do9eshei7+2kDosgOPtKxc3ODQQ1s358PbhGp4Y4fwRetJVWvVVd3VtYGAoAGSyDE=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>");
        this.loginTabText = (TextView) this.findViewById(R.id.login_tv);
        this.registerTabText = (TextView) this.findViewById(R.id.register_tv);
        this.bindListeners();
    }

    private void showRegisterNameError(int errorRes)
    {
        this.registerNameEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
        this.showTextError(this.registerNameErrorText, errorRes);
    }

    /**
     * showLoginTab and showRegisterTab mirror each other, swapping arrow, tab background, form
     * layout and label colour so only one form shows. The hidden form uses GONE, so it takes no
     * space.
     */
    private void showLoginTab()
    {
        this.loginArrow.setVisibility(View.VISIBLE);
        this.loginTab.setBackgroundResource(R.drawable.shape_bglogin_leftcircleon);
        this.registerArrow.setVisibility(View.INVISIBLE);
        this.registerTab.setBackgroundResource(R.drawable.shape_bgregister_rightcircle);
        this.loginLayout.setVisibility(View.VISIBLE);
        this.registerLayout.setVisibility(View.GONE);
        this.loginTabText.setTextColor(this.getResources().getColor(R.color.white));
        this.registerTabText.setTextColor(this.getResources().getColor(R.color.color_888));
    }

    private void showRegisterTab()
    {
        this.loginArrow.setVisibility(View.INVISIBLE);
        this.loginTab.setBackgroundResource(R.drawable.shape_bglogin_leftcircle);
        this.registerArrow.setVisibility(View.VISIBLE);
        this.registerTab.setBackgroundResource(R.drawable.shape_bgregister_rightcircleon);
        this.loginLayout.setVisibility(View.GONE);
        this.registerLayout.setVisibility(View.VISIBLE);
        this.loginTabText.setTextColor(this.getResources().getColor(R.color.color_888));
        this.registerTabText.setTextColor(this.getResources().getColor(R.color.white));
    }

    /**
     * The WeChat button is hidden when the WeChat app is not installed. initViews must run first
     * so weChatLoginButton is already set.
     */
    private void initWeChatHelper()
    {
        this.weChatHelper = new WeChatHelper(this);
        if (!this.weChatHelper.isWeChatInstalled())
        {
            this.weChatLoginButton.setVisibility(View.GONE);
        }

    }

    private void bindListeners()
    {
        this.loginShowPassCheck.setOnCheckedChangeListener(this);
        this.registerShowPassCheck.setOnCheckedChangeListener(this);
        this.facebookLoginButton.setOnClickListener(this);
        this.weChatLoginButton.setOnClickListener(this);
        this.loginTab.setOnClickListener(this);
        this.registerTab.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.forgetPassText.setOnClickListener(this);
        // Keeps loginName equal to the field's text after every edit.
        this.loginNameEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int begin, int before,
                                          int count)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                loginName = loginNameEdit.getText().toString();
            }
        });
        this.loginPassEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            // Copies the password and also recomputes nameChecked as whether the current loginName
            // looks like an email address.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                loginPassword = loginPassEdit.getText().toString();
                nameChecked = UiUtils.isEmail(loginName);
            }
        });
    }

    /**
     * Reads all three fields and clears every earlier red mark. It then checks email, password and
     * name in that order, so only the first failing field gets an error. Only when all three pass
     * is the loading indicator shown and "User/Register" sent with email, userName, password and
     * devicetoken.
     */
    private void submitRegister()
    {
        this.registerEmail = this.registerEmailEdit.getText().toString();
        this.registerPassword = this.registerPassEdit.getText().toString();
        this.registerName = this.registerNameEdit.getText().toString();
        this.resetRegisterEmailErrors();
        this.resetRegisterPassErrors();
        this.resetRegisterNameErrors();
        if (TextUtils.isEmpty(this.registerEmail))
        {
            this.showRegisterEmailError(R.string.logregister_error1);
        } else if (TextUtils.isEmpty(this.registerPassword))
        {
            this.showRegisterPassError(R.string.login_error2);
        } else if (this.validateRegisterName())
        {
            this.showLoading(this);
            Map params = new HashMap();
            params.put("email", this.registerEmail);
            params.put("userName", this.registerName);
            params.put("password", this.registerPassword);
            String deviceToken = this.getDeviceToken();
            params.put("devicetoken", deviceToken);
            String method = "User/Register";
            ApiRequest request = new ApiRequest(method);
            request.setTag(method);
            request.setParams(params);
            this.requestManager.send(request);
        }

    }

    /**
     * Checks the watched loginName and loginPassword rather than the fields' text, and an empty
     * name is reported before an empty password. The password is RSA-encrypted with publicKey
     * before "User/LogOn" is sent.
     */
    private void submitLogin()
    {
        this.resetLoginErrors();
        this.resetLoginPassErrors();
        if (TextUtils.isEmpty(this.loginName))
        {
            this.loginNameEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
            this.showLoginError(R.string.login_error1);
        } else if (TextUtils.isEmpty(this.loginPassword))
        {
            this.loginPassEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
            this.showLoginError(R.string.login_error2);
        } else
        {

            String encryptpass = RsaUtil.encrypt(this.loginPassword, this.publicKey);
            HashMap params = new HashMap();
            params.put("userName", this.loginName);
            params.put("password", encryptpass);
            String deviceToken = this.getDeviceToken();
            params.put("deviceToken", deviceToken);
            String method = "User/LogOn";
            ApiRequest request = new ApiRequest(method);
            request.setTag(method);
            request.setParams(params);
            this.requestManager.send(request);
            // The indicator is hidden again at the top of onResponse.
            this.showLoading(this);
        }

    }

    /**
     * The reset helpers restore the grey border and make the error text INVISIBLE. INVISIBLE keeps
     * the text's space, so the form does not shift when an error appears.
     */
    private void resetLoginErrors()
    {
        this.loginNameEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
        this.loginErrorText.setVisibility(View.INVISIBLE);
    }

    private void resetLoginPassErrors()
    {
        this.loginPassEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
        this.loginErrorText.setVisibility(View.INVISIBLE);
    }

    private void resetRegisterEmailErrors()
    {
        this.registerEmailEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
        this.registerEmailErrorText.setVisibility(View.INVISIBLE);
    }

    private void resetRegisterPassErrors()
    {
        this.registerPassEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
        this.registerPassErrorText.setVisibility(View.INVISIBLE);
    }

    private void resetRegisterNameErrors()
    {
        this.registerNameEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
        this.registerNameErrorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only for a name that is non-empty, has no emoji and is 4 to 16 GBK bytes long.
     * Each failure shows its own name error and returns false.
     */
    private boolean validateRegisterName()
    {
        boolean ret = false;
        if (TextUtils.isEmpty(this.registerName))
        {
            this.showRegisterNameError(R.string.logregister_error2);
        } else if (UiUtils.containsEmoji(this.registerName))
        {
            this.showRegisterNameError(R.string.username_emoji);
        } else
        {
            // Starts as an empty array, so if GBK is unsupported the length is 0 and the range
            // check rejects the name.
            byte[] nameBytes = new byte[0];
            try
            {
                nameBytes = this.registerName.getBytes("GBK");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // Name length is measured in GBK bytes
            int length = nameBytes.length;
            // Example: "abcd" is 4 bytes and passes, "abc" is 3 and fails. A Chinese character
            // takes 2 GBK bytes, so "中文" is 4 bytes and passes, while nine Chinese characters (18
            // bytes) fail.
            boolean isRight = length >= 4 && length <= 16;
            if (!isRight)
            {
                this.showRegisterNameError(R.string.logregister_error7);
            } else
            {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Returns the device ID only when READ_PHONE_STATE is granted (checkSelfPermission returns 0,
     * PERMISSION_GRANTED). Otherwise it asks for the permission with request code 1 and returns ""
     * for this call, so the request being built goes out with an empty token. Later calls get the
     * ID once permission is granted.
     */
    private String getDeviceToken()
    {
        String ret = "";
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0)
        {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        } else
        {
            ret = UiUtils.getDeviceId(LanlelioApp.getInstance());
        }

        return ret;
    }

    /**
     * Disables the button so repeated taps do not start several WeChat logins; onResume re-enables
     * it when the user comes back. The result arrives through UnionLoginReceiver.
     */
    private void startWeChatLogin()
    {
        this.weChatLoginButton.setClickable(false);
        this.weChatHelper.login();
    }

    private void finishAfterLogin()
    {
        this.finish();
    }

    /**
     * Routes replies by tag and hides the loading indicator first for every reply. Code -2 is
     * handled as a network failure in each branch.
     */
    @Override
    public void onResponse(ApiRequest request)
    {
        String ret = request.getTag();
        this.hideLoading();
        int responseCode = request.getStatus().getCode();
        if ("User/LogOn".equals(ret))
        {
            // Code 1 is success: the body is parsed into UserInfo and saved. After that, an
            // encryption key is requested if none is stored yet.
            if (responseCode == 1)
            {
                Type type = new TypeToken<UserInfo>()
                {
                }.getType();
                UserInfo userInfo = (UserInfo) JsonUtils.fromJson(request.getResult(), type);
                this.saveUserAndFinish(userInfo);
                // This runs after finish() was called. finish() only schedules closing, so the key
                // request is still sent through this activity's RequestManager.
                String encryRsaString = UserManager.getEncryptKey();
                if (TextUtils.isEmpty(encryRsaString))
                {
                    UiUtils.requestEncryptKey(this.requestManager);
                }
            } else
            {
                switch (request.getStatus().getCode())
                {
                    case -2:
                        UiUtils.showToast(R.string.netConnectError);
                        break;
                    // Codes 2, 3, 5 and 79 share one login error. Any other failure code gives no
                    // feedback beyond hiding the indicator.
                    case 2:
                    case 3:
                    case 5:
                    case 79:
                        this.showLoginError(R.string.login_error3);
                        break;
                    default:
                        break;
                }

            }
        } else if ("User/Register".equals(ret))
        {
            // Registration success is judged by request.isSuccess() rather than a code. Failure
            // codes map to the field they concern: 21 and 22 to email, 23 and 24 to name, 25 to
            // password; 26 and 99 show toasts. Unmapped codes show nothing.
            if (request.isSuccess())
            {
                Type type = new TypeToken<UserInfo>()
                {
                }.getType();
                UserInfo userInfo = (UserInfo) JsonUtils.fromJson(request.getResult(), type);
                this.saveUserAndFinish(userInfo);
                AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "Register", Long.valueOf((long) 0));
                AnalyticsUtils.trackEvent(this, "邮箱注册", null);
            } else
            {
                switch (responseCode)
                {
                    case -2:
                        UiUtils.showToast(R.string.netConnectError);
                        break;
                    case 21:
                        this.showRegisterEmailError(R.string.logregister_error5);
                        break;
                    case 22:
                        this.showRegisterEmailError(R.string.logregister_error3);
                        break;
                    case 23:
                        this.showRegisterNameError(R.string.logregister_error7);
                        break;
                    case 24:
                        this.showRegisterNameError(R.string.logregister_error4);
                        break;
                    case 25:
                        this.showRegisterPassError(R.string.logregister_error6);
                        break;
                    case 26:
                        UiUtils.showToast(R.string.register_error_active);
                        break;
                    case 99:
                        UiUtils.showToast(R.string.unknowErr);
                }
            }
        } else if (!"UNIONLOGIN_WX".equals(ret) && !"UNIONLOGIN_FACEBOOK".equals(ret))
        {
            ;
        } else
        {
            this.hideLoading();
            // Clears the pending flag so onResume stops re-showing the indicator for this attempt.
            this.unionLoginPending = false;
            LogUtil.log("data====>" + request.getResult());
            Type type = new TypeToken<UserInfo>()
            {
            }.getType();
            UserInfo userInfo = (UserInfo) JsonUtils.fromJson(request.getResult(), type);

            switch (responseCode)
            {
                case -2:
                    UiUtils.showToast(R.string.requestServerFailed);
                    break;
                // Code 1 signs in. The user, if it parsed, is saved with an empty login name, and
                // the screen finishes either way; finish() then reports RESULT_OK only if a user
                // is stored.
                case 1:
                    if (userInfo != null)
                    {
                        UserManager.saveUser(userInfo);
                        UserManager.saveLoginName("");
                    } else
                    {
                        LogUtil.log("=====userinfo null====");
                    }

                    this.finishAfterLogin();
                    break;
                // Code 2 opens JudgeBindLanlelioOrNewUser on top and leaves this screen open
                // underneath.
                case 2:
                    Intent intent = new Intent(this, JudgeBindLanlelioOrNewUser.class);
                    this.startActivity(intent);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                default:
            }
        }

    }

    /**
     * Sets the result for the caller. It returns RESULT_OK when a user is stored, handing back the
     * launching intent when it carries a "ResultTag" extra so the caller gets its own extras back.
     * Otherwise it returns the custom code 2001. Both successful logins and the back key close the
     * screen through here.
     */
    public void finish()
    {
        if (UserManager.getUserInfo() != null)
        {
            if (this.getIntent().getStringExtra("ResultTag") != null)
            {
                this.setResult(RESULT_OK, this.getIntent());
            } else
            {
                this.setResult(RESULT_OK);
            }
        } else
        {
            this.setResult(2001);
        }

        super.finish();
    }

    /**
     * Forwards results to the Facebook UiLifecycleHelper together with the helper's dialog
     * callback, so a Facebook login that went through another activity can complete.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        this.uiLifecycleHelper.onActivityResult(requestCode, resultCode, intent, this.facebookHelper.getDialogCallback());
    }

    /**
     * Switches the matching password field between visible and hidden input, chosen by checkbox
     * id.
     */
    public void onCheckedChanged(CompoundButton cbox, boolean checked)
    {
        int id = cbox.getId();
        int inputType;
        // 145: visible password text, 129: hidden password text
        switch (id)
        {
            case R.id.login_check:
                if (checked)
                {
                    inputType = 145;
                } else
                {
                    inputType = 129;
                }

                this.loginPassEdit.setInputType(inputType);
                break;
            case R.id.register_check:
                if (checked)
                {
                    inputType = 145;
                } else
                {
                    inputType = 129;
                }

                this.registerPassEdit.setInputType(inputType);
        }

    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_btnfb:
                // Cleared so handleFacebookUser accepts the user fetched by this new login.
                this.facebookUser = null;
                this.facebookHelper.login();
                break;
            case R.id.login_btnwx:
                this.startWeChatLogin();
                break;
            case R.id.login_withemailorname:
                this.showLoginTab();
                break;
            case R.id.register_withemail:
                this.showRegisterTab();
                break;
            case R.id.login_forgetpass:
                Intent intent = new Intent(this, ActivityResetPassWord.class);
                this.startActivity(intent);
                break;
            case R.id.login_btn:
                this.submitLogin();
                break;
            case R.id.register_btn:
                this.submitRegister();
        }

    }

    /**
     * The requestManager and facebookHelper are created before initViews attaches the listeners
     * that use them. UiLifecycleHelper receives onCreate with the saved state, and
     * initWeChatHelper runs last because it needs weChatLoginButton from initViews.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_loginor_register, true);
        this.setTitleText(R.string.login_title);
        this.showBackButton(true);
        // Registered here so broadcasts sent at any point while the activity exists reach
        // UnionLoginReceiver.
        this.unionLoginReceiver = this.new UnionLoginReceiver();
        IntentFilter filter = new IntentFilter("WX_RECEIVER_ACTION");
        this.registerReceiver(this.unionLoginReceiver, filter);
        this.requestManager = new RequestManager(this, this, this.getRequestTag());
        this.facebookHelper = new FacebookHelper(this, this.createLoadingDialog(this, false));
        this.facebookHelper.setLoginListener(new FacebookHelper.FacebookLoginListener()
        {
            @Override
            public void onUserFetched(GraphUser user)
            {
                handleFacebookUser(user);
            }
        });
        this.uiLifecycleHelper = this.facebookHelper.getUiHelper();
        this.uiLifecycleHelper.onCreate(savedInstanceState);
        this.initViews();
        this.initWeChatHelper();
    }

    /**
     * Undoes the receiver registration from onCreate and passes onDestroy to the Facebook helper.
     */
    protected void onDestroy()
    {
        this.unregisterReceiver(this.unionLoginReceiver);
        this.uiLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Back closes the screen through the overridden finish(). When AppState.entryType is 4 and
     * this class is not FragmentTabActivity, main tab 0 is opened first. The key event is still
     * passed to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            String name = FragmentTabActivity.class.getName();
            String thisName = this.getClass().getName();
            boolean isFragmentTab = name.equals(thisName);
            boolean isHome = AppState.entryType == 4;
            if (!isFragmentTab && isHome)
            {
                UiUtils.openMainTab(this, 0);
            }

            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each return to the screen it re-enables the WeChat button and finishes at once if a user
     * and token are already stored. If a Facebook login or a Facebook union request is still in
     * progress, it shows the loading indicator with a 15-second timeout through handler.
     */
    protected void onResume()
    {
        super.onResume();
        this.weChatLoginButton.setClickable(true);
        if (UserManager.getUserInfo() != null && !TextUtils.isEmpty(UserManager.getToken()))
        {
            this.finishAfterLogin();
        }

        LogUtil.log("onResume");
        if (this.facebookHelper.isLoggingIn() || this.unionLoginPending)
        {
            this.showLoading(this);
            // Each resume posts another delayed message, and each one only hides the indicator.
            this.handler.sendEmptyMessageDelayed(1, 15000L);
        }

        this.uiLifecycleHelper.onResume();
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        this.uiLifecycleHelper.onSaveInstanceState(outState);
    }

    /**
     * Handles "WX_RECEIVER_ACTION" broadcasts by reading the UnionUserInfo stored in UserManager,
     * not from the intent. It does nothing when none is stored, and otherwise sends a union login
     * tagged "UNIONLOGIN_WX".
     */
    private class UnionLoginReceiver extends BroadcastReceiver
    {
        private UnionLoginReceiver()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            UnionUserInfo info = UserManager.getUnionUserInfo();
            if (info != null)
            {
                showLoading(ActivityLoginOrRegister.this);
                requestUnionLogin("UNIONLOGIN_WX", info);
            }

        }
    }
}
