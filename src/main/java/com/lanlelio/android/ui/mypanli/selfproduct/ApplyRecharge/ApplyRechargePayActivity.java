/*
 * Collects an Alipay account, a real name and a whole-yuan amount, validates them, and passes a
 * payment to UiUtils.startPay. Three TextWatchers copy each field's text into a String field on
 * every change, and onClick reads only those fields, never the EditTexts. The checks run in order:
 * empty fields, a decimal point, the minimum of 5, then the user's balance from UserManager. When
 * the pay flow returns result 1008 for request 1008, this screen closes and opens the record list.
 */
package com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;

/**
 * Function:支付宝代充值→申请代充值
 */
public class ApplyRechargePayActivity extends BaseActivity implements View.OnClickListener {
    private EditText accountEdit;   //支付宝账号
    private EditText nameEdit;  //真实姓名
    private EditText moneyEdit; //金额
    private TextView nextButton;    //下一步按钮

    /**
     * These stay null until their field is first edited. TextUtils.isEmpty treats null as empty,
     * so onClick rejects fields the user never touched.
     */
    private String alipayAccount;   //支付宝账号
    private String realName;    //真实姓名
    private String amount;  //金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_addbiy_applyrechargesubmit, true);
        setTitleText("Examplo 账户充值");
        initViews();
        addTextWatchers();
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.charge_et_account);
        nameEdit = (EditText) findViewById(R.id.charge_et_name);
        moneyEdit = (EditText) findViewById(R.id.charge_et_money);
        nextButton = (TextView) findViewById(R.id.btn_bottom_normal);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(this);
    }

    private void addTextWatchers() {
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The widget's text is read, not s. Both hold the same content at this point.
                alipayAccount = accountEdit.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                realName = nameEdit.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amount = moneyEdit.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1008. Calling finish before starting the list keeps this form off the
        // back stack below the list.
        if (1008 == resultCode && 1008 == requestCode) {
            finish();
            Intent intent = new Intent(this, ApplyRechargeListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(alipayAccount)) {
            UiUtils.showToast("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            UiUtils.showToast("请输入账号姓名");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            UiUtils.showToast("请输入充值金额");
            return;
        }
        // Any decimal point is rejected before parsing, e.g. "10.5".
        if(amount.contains(".")){
            UiUtils.showToast("请输入整数金额");
            return;
        }
        // Amounts below 5 are refused: "4" fails and "5" passes.
        if(Integer.valueOf(amount) < 5){
            UiUtils.showToast("金额不能小于5元");
            return;
        }
        int amountInt = Integer.valueOf(amount);
        // The balance is compared with the bare amount, not with the total plus 10% that is
        // charged below.
        if(UserManager.getUserInfo().getIntegral_PbIntegral() < amountInt){
            UiUtils.showToast("代充值失败, 您的番币不足.");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("alipayAccount", alipayAccount);
        params.put("realName", realName);
        params.put("amount", amount);
        // The charged total is the amount plus 10%: "100" gives 100 + 10.0 = 110.0. The params
        // still carry the raw amount string.
        UiUtils.startPay(new PayModel(params, "SelfPurchase/RechargeApply", amountInt+amountInt*0.1,false), this);
    }
}
