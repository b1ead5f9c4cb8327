/*
 * Entry menu for Alipay recharge. One row opens the application form (ApplyRechargePayActivity)
 * and the other opens the record list (ApplyRechargeListActivity). A red right-hand title button
 * opens customer service.
 */
package com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

/**
 * Function:代充值
 */
public class ApplyRechargeHomeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout applyButton; //申请代充值
    private RelativeLayout listButton;  //代充值记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_addbiy_applyrechargehome, true);
        setTitleText("支付宝代充值");
        initViews();
    }

    private void initViews() {
        applyButton = (RelativeLayout) findViewById(R.id.mypanli_applyRecharge);
        listButton = (RelativeLayout) findViewById(R.id.mypanli_applyRechargeList);
        applyButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        // The title-bar button has its own anonymous listener, so it never reaches the shared
        // onClick below.
        setRightButton("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.openCustomerService(ApplyRechargeHomeActivity.this);
            }
        }, R.color.default_red);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both rows share this listener and are told apart by view id. Any other id does nothing.
        switch (v.getId()) {
            case R.id.mypanli_applyRecharge: {  //申请代充值
                Intent intent = new Intent(ApplyRechargeHomeActivity.this, ApplyRechargePayActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.mypanli_applyRechargeList: {  //代充值记录
                Intent intent = new Intent(ApplyRechargeHomeActivity.this, ApplyRechargeListActivity.class);
                startActivity(intent);
            }
            break;
        }
    }
}
