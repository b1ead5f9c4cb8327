/*
 * Lets a signed-in user change the password. Each field is checked for emptiness when it loses
 * focus and again on submit. Both values are then RSA-encrypted with a built-in public key and
 * sent as oldPassword and newPassword to User/ModifyPassword. The server's status code decides
 * which field shows an inline error or which toast appears, and success returns to the tab
 * activity. A check box switches both fields between masked and visible text.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.FragmentTabActivity;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.crypto.RsaUtil;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

/**
 * 简介：更改密码
 */
public class ActivityPassChange extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, RequestManager.ResponseListener {
    private EditText oldPasswordEdit, newPasswordEdit; // 密码编辑框
    private CheckBox showPasswordBox; // 密码明文是否显示
    private TextView submitButton;
    private LinearLayout oldNoticeLayout, newNoticeLayout;
    private TextView oldNoticeText, newNoticeText;
    /**
     * Parsed once in initViews from an XML RSAKeyValue string; submitChange encrypts both
     * passwords with it on every submit.
     */
    private PublicKey rsaKey;
    private RequestManager apiClient;
    /**
     * One request object is reused for every submit; submitChange resets its path, params, tag and
     * login flag each time before sending.
     */
    private ApiRequest changeRequest;

    private boolean oldValid = true; // 旧密码是否有效
    private boolean newValid = true; // 新密码是否有效

    private String oldPasswordEncrypted;
    private String newPasswordEncrypted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_passchange, true);
        setTitleText(getString(R.string.more_change_pass));
        initViews();
    }

    private void initViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.passchange_oldedit);
        oldNoticeLayout = (LinearLayout) findViewById(R.id.passchange_oldnoticelayout);
        oldNoticeText = (TextView) findViewById(R.id.passchange_oldnoticetv);
        newPasswordEdit = (EditText) findViewById(R.id.passchange_newedit);
        newNoticeLayout = (LinearLayout) findViewById(R.id.passchange_newnoticelayout);
        newNoticeText = (TextView) findViewById(R.id.passchange_newnoticetv);
        showPasswordBox = (CheckBox) findViewById(R.id.passchange_check);
        submitButton = (TextView) findViewById(R.id.passchange_btnchange);
        rsaKey = RsaUtil.parsePublicKey("<RSAKeyValue><Modulus>qNjJpMd8ipm2FLxUK2v/+DVMx3WNRuWmIXTQikke76RlVwBgdzysxK1fkHCjp+l2IiWj6wzEBq9yjGO72cLEw2U8aOtd2dJj51h7qOp171do9eshei7+2kDosgOPtKxc3ODQQ1s358PbhGp4Y4fwRetJVWvVVd3VtYGAoAGSyDE=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>");

        // Responses come back to onResponse on this activity, which acts only on those whose
        // request tag is User/ModifyPassword.
        apiClient = new RequestManager(this, this, getRequestTag());
        changeRequest = new ApiRequest("User/ModifyPassword");
        bindListeners();
    }

    private void bindListeners() {
        oldPasswordEdit.setOnFocusChangeListener(this);
        newPasswordEdit.setOnFocusChangeListener(this);
        showPasswordBox.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Showing an error makes the notice row visible, swaps the field to the red outline and sets
     * the message. The hide methods use INVISIBLE, so the row keeps its space and the layout does
     * not shift.
     */
    private void showOldError(int errRes) {
        oldNoticeLayout.setVisibility(View.VISIBLE);
        oldPasswordEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
        oldNoticeText.setText(getString(errRes));
    }

    private void hideOldError() {
        oldNoticeLayout.setVisibility(View.INVISIBLE);
        oldPasswordEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
    }

    private void showNewError(int errRes) {
        newNoticeLayout.setVisibility(View.VISIBLE);
        newPasswordEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
        newNoticeText.setText(getString(errRes));
    }

    private void hideNewError() {
        newNoticeLayout.setVisibility(View.INVISIBLE);
        newPasswordEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
    }

    /**
     * Both fields share this listener, so the view id picks which one to check. An empty field
     * shows its error only after it has lost focus, and refocusing it or entering any text clears
     * the error. For example, leaving an empty old-password field shows passchange_error1.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.passchange_oldedit) {
            if (TextUtils.isEmpty(oldPasswordEdit.getText()) && !oldPasswordEdit.hasFocus()) {
                showOldError(R.string.passchange_error1);
            } else {
                hideOldError();
            }
        }

        if (v.getId() == R.id.passchange_newedit) {
            if (TextUtils.isEmpty(newPasswordEdit.getText()) && !newPasswordEdit.hasFocus()) {
                showNewError(R.string.passchange_error3);
            } else {
                hideNewError();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Input type is the TEXT class combined with either the visible or the masked password
        // variation. Setting it on both fields together keeps them in the same mode.
        if (isChecked) {
            oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        } else {
            oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onClick(View v) {
        submitChange();
    }

    private void submitChange() {
        String oldPasswordInput = oldPasswordEdit.getText().toString();
        String newPasswordInput = newPasswordEdit.getText().toString();
        // Both errors are cleared first so only the current problem is shown. The old password is
        // checked before the new one, so if both are empty only the old-password error appears and
        // nothing is sent.
        hideOldError();
        hideNewError();
        if (TextUtils.isEmpty(oldPasswordInput)) {
            showOldError(R.string.passchange_error1);
        } else if (TextUtils.isEmpty(newPasswordInput)) {
            showNewError(R.string.passchange_error3);
        } else {
            showLoading(this);
            oldPasswordEdit.setFocusableInTouchMode(true);
            newPasswordEdit.setFocusableInTouchMode(true);
            // Each password is encrypted with rsaKey, and only the encrypted strings are put into
            // the request parameters.
            oldPasswordEncrypted = RsaUtil.encrypt(oldPasswordEdit.getText()
                    .toString(), rsaKey);
            newPasswordEncrypted = RsaUtil.encrypt(newPasswordEdit.getText()
                    .toString(), rsaKey);
            Map<String, String> params = new HashMap<String, String>();
            params.put("oldPassword", oldPasswordEncrypted);
            params.put("newPassword", newPasswordEncrypted);
            changeRequest.setPath("User/ModifyPassword");
            changeRequest.setParams(params);
            changeRequest.setTag("User/ModifyPassword");
            changeRequest.setNeedLogin(true);
            apiClient.send(changeRequest);
        }
    }

    private void onChangeSuccess() {
        hideOldError();
        hideNewError();
        UiUtils.showToast(R.string.changepass_success);
        // With CLEAR_TOP and SINGLE_TOP, an existing FragmentTabActivity in the task is brought to
        // the front and reused, and the activities above it, including this one, are closed.
        Intent intent = new Intent(ActivityPassChange.this,
                FragmentTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onResponse(ApiRequest request) {
        // Loading is hidden for any reply with this tag. Code 1 means success, 2 marks the
        // old-password field, and 3 marks the new-password field. Codes 4 and 99 show toasts, and
        // any other code only hides the loading indicator.
        if (request.getTag().equals("User/ModifyPassword")) {
            hideLoading();
            switch (request.getStatus().getCode()) {
                case 1:
                    onChangeSuccess();
                    break;
                case 2:
                    showOldError(R.string.passchange_error2);
                    break;
                case 3:
                    showNewError(R.string.passchange_error4);
                    break;
                case 4:
                    UiUtils.showToast(R.string.changepass_faild);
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
}
