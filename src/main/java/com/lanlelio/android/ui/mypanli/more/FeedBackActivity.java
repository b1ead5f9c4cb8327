/*
 * Shows the device model, OS version and app version, then submits the typed feedback to
 * feedback/addfeedback with device and client details appended. Submitting needs a login: if
 * checkLogin(1011) does not pass, a later result with request code 1011, RESULT_OK and ResultTag
 * feedback/addfeedback sends the request. The reply code and a boolean result decide between a
 * thank-you toast that closes the screen and an error toast.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 提交反馈
 */
public class FeedBackActivity extends BaseActivity implements RequestManager.ResponseListener {
    private TextView deviceText, systemText, appText; // 反馈用户的系统信息
    private EditText contentEdit;
    private TextView sendButton;
    /**
     * Holds the boolean parsed from a code-1 reply; only true closes the screen.
     */
    private boolean submitted = false; // 是否提交反馈成功
    private String footerInfo;
    private RequestManager apiClient;
    private ApiRequest feedbackRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_feedback, true);
        setTitleText(getString(R.string.text_title_feedback));
        showDeviceInfo();
    }

    private void initViews() {
        deviceText = (TextView) findViewById(R.id.feedback_deviceversion);
        systemText = (TextView) findViewById(R.id.feedback_systemversion);
        appText = (TextView) findViewById(R.id.feedback_appversion);
        contentEdit = (EditText) findViewById(R.id.edit_feedback);
        sendButton = (TextView) findViewById(R.id.feedback_btnsend);

    }

    private void showDeviceInfo() {
        initViews();

        // UiUtils.highlightText colours the span from index 5 to the end of the string with
        // color_333. The app-version line starts its span at index 7 instead.
        String device = getString(R.string.feedback_device, Build.MODEL);
        SpannableStringBuilder ssb = UiUtils.highlightText(device,
                getResources().getColor(R.color.color_333), 5, device.length());
        deviceText.setText(ssb);

        String system = getString(R.string.feedback_system, Build.VERSION.RELEASE);
        SpannableStringBuilder ssb2 = UiUtils.highlightText(system,
                getResources().getColor(R.color.color_333), 5, system.length());
        systemText.setText(ssb2);

        String app = getString(R.string.feedback_app, UiUtils.getVersionName());
        SpannableStringBuilder ssb3 = UiUtils.highlightText(app,
                getResources().getColor(R.color.color_333), 7, app.length());
        appText.setText(ssb3);

        // Built once when the screen is created. It is appended to every feedback body and is also
        // logged before each send.
        footerInfo = UiUtils.getDeviceInfo(FeedBackActivity.this)
                + UiUtils.getClientInfo(FeedBackActivity.this);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                submitFeedback();
            }
        });
    }

    private void submitFeedback() {

        // When checkLogin(1011) returns false nothing is sent here, and onActivityResult sends the
        // request once the matching result comes back.
        if (checkLogin(1011)) {
            // Only the exact empty string is rejected, so text made only of spaces is still sent.
            if (!contentEdit.getText().toString().equals("")) {
                LogUtil.log(footerInfo);
                sendRequest();
            } else {
                // 反馈内容为空
                UiUtils.showToast(R.string.feedback_null);
            }
        }
    }

    private void sendRequest() {
        showLoading(this);
        // A new RequestManager and ApiRequest are created on every send.
        apiClient = new RequestManager(this, this, getRequestTag());
        feedbackRequest = new ApiRequest("feedback/addfeedback");
        HashMap<String, String> params = new HashMap<String, String>();
        // The body is the typed text followed directly by footerInfo, with no separator added
        // here.
        params.put("content", contentEdit.getText().toString() + footerInfo);
        feedbackRequest.setPath("feedback/addfeedback");
        feedbackRequest.setTag("feedback/addfeedback");
        feedbackRequest.setNeedLogin(true);
        feedbackRequest.setParams(params);
        apiClient.send(feedbackRequest);
    }

    @Override
    public void onResponse(ApiRequest request) {
        // For code 1 the result is parsed as a Boolean: true shows the thank-you toast and closes
        // the screen, false shows an error toast. Codes 2 and 3 show their own toasts, and any
        // other code only hides the loading indicator.
        if (request.getTag().equals("feedback/addfeedback")) {
            hideLoading();
            switch (request.getStatus().getCode()) {
                case 1:
                    Type type = new TypeToken<Boolean>() {
                    }.getType();
                    submitted = (Boolean) JsonUtils.fromJson(
                            request.getResult(), type);
                    if (submitted) {
                        UiUtils.showToast(R.string.feedback_thank);
                        finish();
                    } else {
                        UiUtils.showToast(R.string.feedback_error);
                    }
                    break;
                case 2:
                    //内容无效
                    UiUtils.showToast(R.string.feedback_content_invalid);
                    break;
                case 3:
                    //提交失败
                    UiUtils.showToast(R.string.feedback_commit_faild);
                    break;
                default:
                    break;
            }
        }
    }

    // 提交反馈前需先登录，登录返回后继续提交
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request is sent only when data is present, the result is RESULT_OK, the request code
        // is 1011 and ResultTag matches. The content is read from the edit box again at that
        // moment.
        if (data != null) {
            String resultTag = data.getStringExtra("ResultTag");
            if (resultCode == RESULT_OK && requestCode == 1011
                    && "feedback/addfeedback".equals(resultTag)) {
                //登录成功后提交反馈
                sendRequest();
            }
        }
    }
}
