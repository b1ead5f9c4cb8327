/*
 * Shows and manages which third-party accounts are bound to the signed-in user: Facebook uses code
 * 3 and WeChat uses code 7. On create it requests the bound list, fills boundNames from the reply,
 * and shows either a shortened nickname or "not bound" on each row. Tapping an unbound row starts
 * that platform's login. Facebook reports back through a FacebookHelper callback and WeChat
 * through a WX_RECEIVER_ACTION broadcast, and either one then sends a bind request. Tapping a
 * bound row opens a confirm dialog that can send an unbind request. oauthType, set on every tap,
 * tells the later bind and unbind replies which entry to add or remove.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.OauthUser;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.FacebookHelper;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.WeChatHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 账户绑定
 */
public class BindingAccountActivity extends BaseActivity implements
        View.OnClickListener, RequestManager.ResponseListener, DialogUtils.DialogListener {
    private RelativeLayout fbLayout, wechatLayout;
    private TextView fbNameText, wechatNameText;
    /**
     * Platform code of the row last tapped (3 or 7). Bind and unbind replies use it as the
     * boundNames key, so it has to stay unchanged until the reply arrives.
     */
    private int oauthType;
    private RequestManager apiClient;
    /**
     * Maps a platform code to the bound account's nickname. The presence of a key alone means the
     * account is bound, even when the stored name is empty. The map is rebuilt whenever the
     * bound-list reply arrives.
     */
    HashMap<Integer, String> boundNames;
    /**
     * Set once a Facebook user is saved for binding and cleared when the bind reply arrives; while
     * it is true, onResume shows the loading dialog again.
     */
    private boolean needsRefresh;
    // Facebook
    private FacebookHelper facebookHelper;
    private UiLifecycleHelper lifecycleHelper;
    //微信
    private WeChatHelper weChatHelper;
    /**
     * Registered in onResume for WX_RECEIVER_ACTION and unregistered in onDestroy.
     */
    private WeChatResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bindingaccount, true);
        setTitleText(getString(R.string.more_user_loginwithfb));
        apiClient = new RequestManager(this, this, getRequestTag());
        initHelpers();
        setupFacebook(savedInstanceState);
        initViews();
        bindClicks();
    }

    private void initHelpers() {
        //微信
        resultReceiver = new WeChatResultReceiver();
        weChatHelper = new WeChatHelper(this);
    }

    private void setupFacebook(Bundle savedInstanceState) {
        facebookHelper = new FacebookHelper(this, createLoadingDialog(this, false));
        lifecycleHelper = facebookHelper.getUiHelper();
        facebookHelper
                .setLoginListener(new FacebookHelper.FacebookLoginListener() {

                    // When Facebook login returns a user, the user is saved, the refresh flag is
                    // set, and a bind request is sent with the user converted to UnionUserInfo.
                    // Loading is shown again only if the activity is not finishing. The Facebook
                    // session is logged out whether or not a user came back.
                    @Override
                    public void onUserFetched(GraphUser graphUser) {
                        hideLoading();
                        if (graphUser != null) {
                            facebookHelper.saveUser(graphUser);
                            needsRefresh = true;
                            if (!isFinishing()) {
                                showLoading(BindingAccountActivity.this, false);
                            }
                            // 绑定该facebook用户
                            UiUtils.bindOauthUser(
                                    apiClient,
                                    facebookHelper
                                            .toUnionUserInfo(graphUser));
                        }
                        facebookHelper.logout();
                    }
                });
        // The Facebook lifecycle helper is driven from this activity: onCreate, onResume,
        // onActivityResult and onSaveInstanceState each forward to it.
        lifecycleHelper.onCreate(savedInstanceState);
    }

    // 名称超过7个字符时截断显示
    private String shortenName(String name) {
        // Names longer than 7 characters keep their first 6 characters plus "...", so "abcdefghij"
        // becomes "abcdef...". A name of exactly 7 characters is returned unchanged.
        if (name.length() > 7) {
            StringBuilder sb = new StringBuilder();
            sb.append(name.substring(0, 6)).append("...");
            name = sb.toString();
        }

        return name;
    }

    private void refreshNames() {
        // Facebook
        boolean fbBound = isBound(3);
        String fbName = boundNames.get(3);
        fbNameText.setText(fbBound ? shortenName(fbName)
                : getString(R.string.mypanli_morenobind));
        fbNameText.setTextColor(fbBound ? getResources().getColor(
                R.color.color_333) : getResources().getColor(R.color.color_aaa));

        // 微信
        boolean weChatBound = isBound(7);
        String weChatName = boundNames.get(7);
        wechatNameText.setText(weChatBound ? shortenName(weChatName)
                : getString(R.string.mypanli_morenobind));
        wechatNameText.setTextColor(weChatBound ? getResources().getColor(
                R.color.color_333) : getResources().getColor(R.color.color_aaa));
    }

    // 用于解绑账户对话框中的显示信息和点击触发事件
    private void showUnbindDialog(int idRes) {
        // The dialog is given binding_unbind and binding_not_unbind as its two button labels, and
        // this activity receives its callbacks.
        DialogUtils.showConfirmDialog(this, R.string.login_forget_title,
                getString(idRes), R.string.binding_unbind,
                R.string.binding_not_unbind, this);
    }

    // 解除绑定
    private void unbindAccount() {
        // The platform code is sent as a decimal string, for example "7" for the WeChat row.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oauthType", oauthType + "");
        ApiRequest request = new ApiRequest("User/UnBindOauthUser");
        request.setParams(params);
        request.setNeedLogin(true);
        request.setTag("User/UnBindOauthUser");
        apiClient.send(request);
    }

    /**
     * 判断是否已绑定第三方账户 传入参数，获取参数对应的对象是否存在
     */
    private boolean isBound(int key) {
        return boundNames.containsKey(key);
    }

    private void initViews() {
        fbLayout = (RelativeLayout) findViewById(R.id.binding_fb);
        wechatLayout = (RelativeLayout) findViewById(R.id.binding_weichat);
        fbNameText = (TextView) findViewById(R.id.name_fb);
        wechatNameText = (TextView) findViewById(R.id.name_weixin);
        // This loading indicator stays up until onResponse hides it when the bound-list reply
        // arrives.
        showLoading(this, false);
        // 获取绑定信息
        UiUtils.requestOauthUsers(apiClient);
    }

    private void bindClicks() {
        fbLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Facebook helper finish a login that was started from this
        // screen.
        lifecycleHelper
                .onActivityResult(requestCode, resultCode, data, null);
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();

        // The receiver is registered on each resume, so a WeChat authorization broadcast that
        // arrives while this screen is in front starts the bind.
        IntentFilter filter = new IntentFilter("WX_RECEIVER_ACTION");
        registerReceiver(resultReceiver, filter);

        // When returning from the Facebook login flow, or while a bind is still pending, loading
        // is shown again.
        if (needsRefresh || facebookHelper.isLoggingIn()) {
            showLoading(this, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Both rows first record their platform code. A bound row then opens the unbind dialog,
        // and an unbound row starts login. WeChat login is attempted only when the app is
        // installed; otherwise a toast is shown.
        switch (v.getId()) {
            case R.id.binding_fb:
                oauthType = 3;
                onFacebookClick();
                break;
            case R.id.binding_weichat:
                oauthType = 7;
                if (isBound(7)) {
                    // 显示解绑账户Dialog
                    showUnbindDialog(R.string.binding_msg_wechat);
                } else {
                    if (weChatHelper.isWeChatInstalled()) {
                        weChatHelper.login();
                    } else {
                        UiUtils.showToast(R.string.binding_weixin_notinstall);
                    }
                }
                break;
        }
    }

    private void onFacebookClick() {
        if (isBound(3)) {
            // 显示解绑账户Dialog
            showUnbindDialog(R.string.binding_msg_facebook);
        } else {
            facebookHelper.login();
        }
    }

    @Override
    public void onConfirmClick() {
        //确定

    }

    /**
     * The confirm callback above does nothing; this cancel callback is the one that sends the
     * unbind request for the row last tapped.
     */
    @Override
    public void onCancleClick() {
        // 取消，正式解绑
        unbindAccount();
    }

    @Override
    public void onResponse(ApiRequest request) {
        String tag = request.getTag();
        int code = request.getStatus().getCode();
        // Loading is hidden for every reply before the tag decides how it is handled.
        hideLoading();
        // On a successful bind, oauthType is added to boundNames with the nickname from
        // UserManager's UnionUserInfo, or with an empty string when there is none, so the row
        // still counts as bound. Every other listed code shows a toast, and -2 is a network error.
        if ("User/BindOAuthUser".equals(tag)) {
            needsRefresh = false;
            switch (code) {
                case 1:
                    UiUtils.showToast(R.string.binding_success);
                    UnionUserInfo info = UserManager.getUnionUserInfo();
                    if (null != info) {
                        boundNames.put(oauthType,
                                info.getNikeName());
                    } else {

                        boundNames.put(oauthType, "");
                    }
                    refreshNames();
                    break;
                case 2:
                    // 该第三方平台账户已绑定
                    UiUtils.showToast(R.string.account_have_bind);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                case 6:
                    // 传入参数oauthType错误，非有效OAuth类型
                    UiUtils.showToast(R.string.union_type_error);
                    break;
                case 4:
                    // 当前 OAuth 授权过的用户已绑定，不能再绑定其他用户
                    UiUtils.showToast(R.string.lanlelio_have_bind);
                    break;
                case 5:
                    // 该账号未激活
                    UiUtils.showToast(R.string.login_lanlelio_unactiveError);
                    break;
                case -2:
                    UiUtils.showToast(R.string.netConnectError);
                    break;
                default:
                    break;
            }
        } else if ("User/GetoauthUser".equals(tag)) {
            // The map is rebuilt from scratch, and only entries whose isIsBind is true are added.
            // For example, a reply with type 3 bound as "abc" and type 7 unbound gives {3: "abc"}.
            // A code other than 1 leaves the map empty and the rows are not refreshed.
            boundNames = new HashMap<>();
            switch (code) {
                case 1: {
                    Type type = new TypeToken<List<OauthUser>>() {
                    }.getType();
                    List<OauthUser> result = (List<OauthUser>) JsonUtils.fromJson(
                            request.getResult(), type);
                    if (!ListUtils.isEmpty(result)) {
                        for (OauthUser item : result) {
                            if (item.isIsBind()) {
                                boundNames.put(item.getOauthType(),
                                        item.getNikeName());
                            }
                        }
                    }
                    refreshNames();
                    break;
                }
            }
        } else if ("User/UnBindOauthUser".equals(tag)) {
            switch (code) {
                case 1:
                    UiUtils.showToast(R.string.binding_unbind_success);
                    // 解绑成功，删除boundNames集合内相应的第三方账户名
                    boundNames.remove(oauthType);
                    refreshNames();
                    break;
                case 2:
                    // 根据 oauthType 无法获取到相关OAuth信息
                    UiUtils.showToast(R.string.binding_account_notexist);
                    break;
                case 99:
                    // 操作失败!
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                default:
                    break;
            }
        }
    }

    // 接收微信授权结果并发起绑定
    private class WeChatResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // No data is read from the broadcast itself; the user info comes from UserManager, and
            // nothing is sent when it is null.
            UnionUserInfo info = UserManager.getUnionUserInfo();
            if (null != info) {
                showLoading(BindingAccountActivity.this);
                UiUtils.bindOauthUser(apiClient, info);
            }
        }
    }
}
