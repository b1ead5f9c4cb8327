/*
 * Asks the server to reset a forgotten password. The user enters an email or user name; an empty
 * entry is rejected inline, and otherwise "User/ForgotPassword" is sent with it as "emailOrName".
 * onResponse maps the status code to a notice dialog on success (1), a toast for network failure
 * (-2) or 99, or an inline error under the field for codes 2 to 6.
 */
package com.lanlelio.android.ui.account.newaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityResetPassWord extends BaseActivity implements View.OnClickListener, RequestManager.ResponseListener
{
    private EditText emailEdit;
    private TextView errorText;
    private TextView confirmButton;

    /**
     * Shows the message and marks the field red. hideError reverses both and runs before each
     * submit, so old errors clear.
     */
    public void showError(int id)
    {
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(this.getString(id));
        this.emailEdit.setBackgroundResource(R.drawable.shape_bg_fc_redcircle);
    }

    private void initViews()
    {
        this.emailEdit = (EditText) this.findViewById(R.id.resetpass_edit);
        this.errorText = (TextView) this.findViewById(R.id.resetpass_error);
        this.confirmButton = (TextView) this.findViewById(R.id.resetpass_btnconfirm);
        this.confirmButton.setOnClickListener(this);
    }

    private void hideError()
    {
        this.errorText.setVisibility(View.INVISIBLE);
        this.emailEdit.setBackgroundResource(R.drawable.shape_bg_fc_ccccircle);
    }

    /**
     * Creates a new RequestManager for each submit, and the reply returns to this activity's
     * onResponse under the method name as its tag.
     */
    private void submitForgotPassword()
    {
        String mail = this.emailEdit.getText().toString();
        this.hideError();
        if (TextUtils.isEmpty(mail))
        {
            this.showError(R.string.login_error1);
        } else
        {
            Map params = new HashMap();
            params.put("emailOrName", mail);
            RequestManager requestManager = new RequestManager(this, this, this.getRequestTag());
            String method = "User/ForgotPassword";
            ApiRequest request = new ApiRequest(method);
            request.setParams(params);
            request.setTag(method);
            requestManager.send(request);
        }

    }

    @Override
    public void onResponse(ApiRequest request)
    {
        String url = request.getTag();
        int resultCode = request.getStatus().getCode();
        if ("User/ForgotPassword".equals(url))
        {
            switch (resultCode)
            {
                case -2:
                    UiUtils.showToast(R.string.netConnectError);
                    break;
                // Code 1 only opens the notice dialog; the screen itself stays open.
                case 1:
                    DialogUtils.showNoticeDialog(this, R.string.login_forget_title, R.string.login_forget_msg, R.string.login_forget_btn, null, true);
                    break;
                case 2:
                    this.showError(R.string.passreset_error1);
                    break;
                case 3:
                    this.showError(R.string.login_forget_null);
                    break;
                case 4:
                    this.showError(R.string.login_forget_failed);
                    break;
                case 5:
                    this.showError(R.string.passreset_error);
                    break;
                case 6:
                    this.showError(R.string.bind_error1);
                    break;
                // Code 99 shows a toast, and unlisted codes reach default and show nothing. No
                // loading indicator is shown for this request, so none is hidden here.
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                default:
            }
        }

    }

    /**
     * Only confirmButton registers this listener, so every click it receives submits the form.
     */
    public void onClick(View v)
    {
        this.submitForgotPassword();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_resetpassword, true);
        this.setTitleText(this.getString(R.string.passchenge_reset));
        this.initViews();
    }
}
