/*
 * Changes the user's password. The confirm button is enabled only while both fields have text, and
 * the new password must pass UiUtils.isValidPassword. Both passwords are RSA-encrypted with a
 * fixed public key before being sent to User/ModifyPassword. The single ApiRequest created in
 * onCreate is filled in by submitChange and can be resent unchanged from onActivityResult. On
 * success the screen shows check icons, shows a toast and brings FragmentTabActivity to the top;
 * statuses 4 and 99 only show a toast.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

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

public class UserChangePassActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener, RequestManager.ResponseListener {
    private EditText nowPassEdit;
    private EditText newPassEdit;
    private Button confirmButton;
    private ImageView newPassImg;
    private ImageView oldPassImg;
    private CheckBox showPassBox;
    /**
     * Both flags start true because the fields start empty. Each watcher updates its own flag,
     * then checks both.
     */
    private boolean oldPassEmpty = true;
    private boolean newPassEmpty = true;
    /**
     * Created once in onCreate. submitChange sets its path, params and tag, and onActivityResult
     * resends it exactly as last submitted.
     */
    private ApiRequest request;
    private RequestManager requestManager;
    private String encryptedOldPass;
    private String encryptedNewPass;
    /**
     * Parsed once in bindViews and used to encrypt both fields.
     */
    private PublicKey publicKey;

    private void bindViews() {
        nowPassEdit = (EditText) this.findViewById(R.id.nowpass_edit);
        newPassEdit = (EditText) this.findViewById(R.id.newpass_edit);
        confirmButton = (Button) this.findViewById(R.id.changepass_confirm);
        newPassImg = (ImageView) this.findViewById(R.id.img_new_pass);
        oldPassImg = (ImageView) this.findViewById(R.id.img_old_pass);
        showPassBox = (CheckBox) this.findViewById(R.id.showpass_box);
        // The key is given as an RSA modulus and exponent in XML form; RsaUtil turns it into the
        // PublicKey that submitChange uses.
        publicKey = RsaUtil.parsePublicKey("<RSAKeyValue><Modulus>qNjJpMd8ipm2FLxUK2v/+DVMx3WNRuWmIXTQikke76RlVwBgdzysxK1fkHCjp+l2IiWj6wzEBq9yjGO72cLEw2U8aOtd2dJj51h7qOp171do9eshei7+2kDosgOPtKxc3ODQQ1s358PbhGp4Y4fwRetJVWvVVd3VtYGAoAGSyDE=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>");
    }

    private void setListeners() {
        nowPassEdit.setOnFocusChangeListener(this);
        newPassEdit.setOnFocusChangeListener(this);
        showPassBox.setOnCheckedChangeListener(this);
        confirmButton.setOnClickListener(this);
        // Only afterTextChanged does work. The two watchers mirror each other, each tracking one
        // field.
        newPassEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    newPassEmpty = true;
                } else {
                    newPassEmpty = false;
                }
                // For example, if the old field has text and the new field is cleared,
                // newPassEmpty becomes true and the button is disabled.
                if (newPassEmpty || oldPassEmpty) {
                    disableConfirm();
                } else {
                    enableConfirm();
                }
            }
        });
        nowPassEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    oldPassEmpty = true;
                } else {
                    oldPassEmpty = false;
                }
                if (newPassEmpty || oldPassEmpty) {
                    disableConfirm();
                } else {
                    enableConfirm();
                }
            }
        });
    }

    /**
     * Only clickability and background differ between the two states; text, white colour and 20sp
     * size are applied the same in both.
     */
    private void enableConfirm() {
        confirmButton.setClickable(true);
        confirmButton.setBackgroundResource(R.drawable.selector_btn_green_round);
        confirmButton.setText(R.string.changepass_confirm);
        confirmButton.setTextColor(this.getResources().getColor(R.color.white));
        confirmButton.setTextSize(20);
    }

    private void disableConfirm() {
        confirmButton.setClickable(false);
        confirmButton.setBackgroundResource(R.drawable.btn_unable_round);
        confirmButton.setText(R.string.changepass_confirm);
        confirmButton.setTextColor(this.getResources().getColor(R.color.white));
        confirmButton.setTextSize(20);
    }
    
    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing FragmentTabActivity in the task without
     * recreating it, closing the screens above it, including this one.
     */
    private void onChangeSuccess(){
        newPassImg.setVisibility(View.VISIBLE);
        oldPassImg.setVisibility(View.VISIBLE);
        newPassImg.setBackgroundResource(R.drawable.icon_register_right);
        oldPassImg.setBackgroundResource(R.drawable.icon_register_right);
        UiUtils.showToast(R.string.changepass_success);
        Intent intent = new Intent(this,FragmentTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Encrypts both fields with the same key just before sending; the request carries only the
     * encrypted values.
     */
    private void submitChange(){
        nowPassEdit.setFocusableInTouchMode(true);
        newPassEdit.setFocusableInTouchMode(true);
        
        encryptedOldPass = RsaUtil.encrypt(nowPassEdit.getText().toString(),publicKey);
        encryptedNewPass = RsaUtil.encrypt(newPassEdit.getText().toString(), publicKey);
        
        Map<String,String> params = new HashMap<String,String>();
        params.put("oldPassword", encryptedOldPass);
        params.put("newPassword", encryptedNewPass);
        request.setPath("User/ModifyPassword");
        request.setParams(params);
        request.setTag("User/ModifyPassword");
        request.setNeedLogin(true);
        requestManager.send(request);
    }
    
    @Override
    public void onResponse(ApiRequest request) {
        if (request.getTag().equals("User/ModifyPassword")) {
            int codeTag = request.getStatus().getCode();
            switch (codeTag) {
                case 1:
                    onChangeSuccess();
                    break;
                case 4:
                    UiUtils.showToast(R.string.changepass_faild);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is checked first because a cancelled result may carry no Intent.
        if(data != null){
        	String returnStr = data.getStringExtra("ResultTag");
            // A 1011 result tagged with this call resends the request as it was last submitted.
            if (requestCode == 1011 && resultCode == RESULT_OK && "User/ModifyPassword".equals(returnStr)) {
            	requestManager.send(request);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches both fields between visible and masked text. The text class is combined with
        // each variation because a variation alone has no input class.
        if (isChecked) {
            nowPassEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            newPassEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            nowPassEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            newPassEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isValidPassword(newPassEdit.getText().toString())) {
            UiUtils.showToast(R.string.register_error_pwdInvalid);
        } else {
        	submitChange();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_changepass, true);
        this.setTitleText((CharSequence) this.getString(R.string.more_change_pass));
        requestManager = new RequestManager(this, this, this.getRequestTag());
        request = new ApiRequest("User/ModifyPassword");
        this.bindViews();
        this.setListeners();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.nowpass_edit) {
            if (TextUtils.isEmpty(nowPassEdit.getText()) && !nowPassEdit.hasFocus()) {
        		UiUtils.showToast(R.string.changepass_error_null);
            }
        }
        if (v.getId() == R.id.newpass_edit) {
            if (TextUtils.isEmpty(newPassEdit.getText()) && !newPassEdit.hasFocus()) {
            	UiUtils.showToast(R.string.changepass_now_null);
            }
        }

    }
    @Override
    protected void onStart() {
        nowPassEdit.setText("");
        newPassEdit.setText("");
        super.onStart();
    }
}
