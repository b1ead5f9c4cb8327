package com.lanlelio.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.UiLifecycleHelper;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.model.GraphUser;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.widget.FacebookDialog;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.utils.FaceBookLoginManager;

/**
 * Facebook sign-in and sharing for the older screens, on the current app's Facebook SDK through
 * {@link FaceBookLoginManager}. The screens pass their activity results to {@link #getUiHelper()},
 * which hands them to the SDK; a signed-in user reaches the {@link FacebookLoginListener} (null
 * when the sign-in failed).
 */
public class FacebookHelper implements FaceBookLoginManager.OnLoginSuccessListener {

    public interface FacebookLoginListener {
        void onUserFetched(GraphUser user);
    }

    /** The oauth type the server knows Facebook accounts by. */
    private static final String OAUTH_TYPE = "3";

    private final Activity activity;
    private final Dialog loadingDialog;
    private final UiLifecycleHelper uiHelper;
    private final FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
    };
    private FacebookLoginListener loginListener;
    private boolean loggingIn;

    /** {@code loadingDialog} (may be null) shows while the sign-in runs. */
    public FacebookHelper(Activity activity, Dialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        uiHelper = new UiLifecycleHelper(activity) {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
                FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data);
            }
        };
    }

    public void setLoginListener(FacebookLoginListener listener) {
        loginListener = listener;
    }

    public UiLifecycleHelper getUiHelper() {
        return uiHelper;
    }

    public FacebookDialog.Callback getDialogCallback() {
        return dialogCallback;
    }

    /** Whether a sign-in has started and not answered yet. */
    public boolean isLoggingIn() {
        return loggingIn;
    }

    public void login() {
        loggingIn = true;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        FaceBookLoginManager.getInstance().initFaceBook(activity, this);
        FaceBookLoginManager.getInstance().faceBookLogin(activity);
    }

    public void logout() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    /** Keeps the user's account as the pending union login / binding. */
    public void saveUser(GraphUser user) {
        UserManager.setUnionUserInfo(toUnionUserInfo(user));
    }

    public UnionUserInfo toUnionUserInfo(GraphUser user) {
        FacebookUser fbUser = (FacebookUser) user;
        UnionUserInfo info = new UnionUserInfo();
        info.setType(OAUTH_TYPE);
        info.setOauthid(fbUser.id);
        info.setOauthtoken(fbUser.token);
        info.setExprieddate(String.valueOf(fbUser.expires));
        info.setNikeName(fbUser.name);
        return info;
    }

    /** Shares the page at {@code url} on Facebook. */
    public void share(String title, String url) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        ShareDialog.show(activity, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url)).setQuote(title).build());
    }

    @Override
    public void onSuccess(LoginResult result) {
        finishLogin();
        AccessToken token = result.getAccessToken();
        Profile profile = Profile.getCurrentProfile();
        FacebookUser user = new FacebookUser(token.getUserId(), profile != null ? profile.getName() : "",
                token.getToken(), token.getExpires().getTime());
        if (loginListener != null) {
            loginListener.onUserFetched(user);
        }
    }

    @Override
    public void onError(FacebookException ex) {
        finishLogin();
        if (loginListener != null) {
            loginListener.onUserFetched(null);
        }
    }

    @Override
    public void onCancel() {
        finishLogin();
    }

    private void finishLogin() {
        loggingIn = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** A signed-in Facebook user: the account id and name and the sign-in's token. */
    private static class FacebookUser implements GraphUser {
        final String id;
        final String name;
        final String token;
        final long expires;

        FacebookUser(String id, String name, String token, long expires) {
            this.id = id;
            this.name = name;
            this.token = token;
            this.expires = expires;
        }

        @Override
        public String toString() {
            return "FacebookUser{id=" + id + ", name=" + name + "}";
        }
    }
}
