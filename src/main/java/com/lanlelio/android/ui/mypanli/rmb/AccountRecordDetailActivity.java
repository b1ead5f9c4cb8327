/*
 * Shows one account entry in detail, fed by one of two serializable intent extras: an account
 * in/out record or a cash recharge record. onCreate reads both extras before initViews, which
 * binds the in/out record when it is present and otherwise the recharge record. Only the recharge
 * path builds the refund presenter and can show the refund button. Confirming in that presenter
 * calls onFundConfirm, which posts the refund request, and onResponse turns the server's result
 * code into a notice dialog or a toast.
 */
package com.lanlelio.android.ui.mypanli.rmb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.AccountInOut;
import com.lanlelio.android.model.PayFundModel;
import com.lanlelio.android.model.RechargeRecord;
import com.lanlelio.android.ui.mypanli.rmb.fund.RefundPresenter;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户明细详情
 */
public class AccountRecordDetailActivity  extends BaseActivity implements RequestManager.ResponseListener,
RefundPresenter.RefundView ,DialogUtils.DialogDismissListener{
	
	/**
	 * Set from the "AccountRecord" extra; when non-null it takes precedence over rechargeRecord.
	 */
	private AccountInOut accountInOut;//账户明细
	private RechargeRecord rechargeRecord;  //现金充值记录
	private TextView amountView,
	                 balanceView,
	                 timeView,
	                 descriptionView,
	                 fundButton;  //提现申请按钮
	
	/**
	 * Created only in bindRechargeRecord, so it exists only when the screen shows a recharge
	 * record.
	 */
	private RefundPresenter fundPresenter; //提现申请对话框
	
	private ImageView typeIcon;
	
	/**
	 * 申请提现
	 * 
	 * @param fundModel
	 */
	private void applyRefund(PayFundModel fundModel) {
		// The loading view shown here is hidden in onResponse when the reply carrying this
		// request's tag arrives.
		showLoading(this);
		RequestManager requestManager = new RequestManager(this, this, getRequestTag());

		ApiRequest request = new ApiRequest("Payment/applyForRefund");
		request.setTag("Payment/applyForRefund");
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The record ID comes from the displayed recharge record; type, amount and remark come
		// from what the user entered in the refund presenter.
		paramsMap.put("RecordID", String.valueOf(rechargeRecord.getReID()));
		paramsMap.put("type", fundModel.getType());
		paramsMap.put("mPrice", String.valueOf(fundModel.getPrice()));
		paramsMap.put("remark", fundModel.getRemark());

		request.setNeedLogin(true);
		request.setParams(paramsMap);
				
		requestManager.send(request);
	}

	 /**
     * 初始化控件
     */
    private void initViews(){
    	typeIcon = (ImageView) findViewById(R.id.account_record_type);
    	amountView = (TextView) findViewById(R.id.account_record_amount);
    	balanceView = (TextView) findViewById(R.id.account_record_balance);
    	timeView = (TextView) findViewById(R.id.account_record_tradetime);
    	descriptionView = (TextView) findViewById(R.id.account_record_detail_description);
    	fundButton = (TextView) findViewById(R.id.accountrecord_btnfund);
    	
    	// The two extras decide the binding; if both are present, the in/out record wins.
    	if(accountInOut != null) {
    		bindAccountInOut();
    	} else {
    		bindRechargeRecord();
    	}
    	
    	 fundButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
	            	
            	    	fundPresenter.show(); //显示申请提现页面

	            }
	        });
    }
    
    
    
    //绑定交易明细
    private void bindAccountInOut(){
    	int type = accountInOut.getType();
		// A type of 1 means money in and picks the income title and the add icon; any other type
		// value is shown as money out.
		setTitleText(type == 1 ? getString(R.string.rmb_account_record_in) :
			getString(R.string.rmb_account_record_out));
		typeIcon.setImageResource(type == 1 ? R.drawable.icon_coin_add : R.drawable.icon_coin_spend);
    	// The colour follows the sign: an amount of 0 or more is shown in red, and a negative one
    	// such as -20 uses the more_text colour.
    	amountView.setTextColor(accountInOut.getAmount() >= 0 ?
	                getResources().getColor(R.color.default_red) :
	                getResources().getColor(R.color.more_text));
    	amountView.setText(accountInOut.getAmountStr());
    	balanceView.setText(getResources().getString(R.string.rmb_account_balance, accountInOut.getBalance()));
    	timeView.setText(DateUtils.formatDateTime(accountInOut.getTradeTime()));
    	descriptionView.setText(accountInOut.getDescription());
    	findViewById(R.id.item_rmb_shortdivider).setVisibility(View.VISIBLE);
    }
    
    //绑定充值记录
    private void bindRechargeRecord(){
    	setTitleText(getString(R.string.rmb_account_record_in));
		typeIcon.setImageResource(R.drawable.icon_coin_add);
    	amountView.setTextColor(getResources().getColor(R.color.default_red));//充值还是用红色
    	amountView.setText(rechargeRecord.getAmountStr());
    	balanceView.setText(getResources().getString(R.string.rmb_account_balance, rechargeRecord.getResidualAmount()));
    	timeView.setText(DateUtils.formatDateTime(rechargeRecord.getDateCreate()));
    	descriptionView.setText(rechargeRecord.getDiscription());
    	findViewById(R.id.item_rmb_shortdivider).setVisibility(View.VISIBLE);
    	
    	 // The presenter is built here with this record's amount; the button click and the dialog
    	 // callbacks rely on it having been created.
    	 fundPresenter = new RefundPresenter(this,this, rechargeRecord.getAmount());

    	// The refund button is shown only for records the model marks as refundable.
    	if(rechargeRecord.isFund()) {
    		fundButton.setVisibility(View.VISIBLE);
    	}else {
    		fundButton.setVisibility(View.GONE);
    	}
    	
    }
    
    
	@Override
	public void onResponse(ApiRequest request) {
		int resultCode = request.getStatus().getCode();
		
    	// Only replies tagged by applyRefund are handled; for those, the loading view is hidden
    	// and the confirm button made clickable again whatever the result code.
    	if("Payment/applyForRefund".equals(request.getTag())) {
    		hideLoading();
    		fundPresenter.getConfirmButton().setClickable(true);
    		switch(resultCode) {
    		   // For code 1 the body is parsed as a boolean, and only true shows the notice
    		   // dialog, whose positive button closes this screen through onPositive.
    		   case 1:
    			  boolean isApplysucce = (Boolean) JsonUtils.fromJson(request.getResult(),
    					     new TypeToken<Boolean>(){}.getType()) ;
    			  if(isApplysucce){
    				  DialogUtils.showNoticeDialog(this, R.string.lanlelio_notice, R.string.rechargerecord_dialognotice,
    			                R.string.login_forget_btn, this, true);
    			  }
    			break;
    		   // Codes 10 to 14 each show their own error toast; any other code shows nothing.
    		   case 11:
    			   UiUtils.showToast(R.string.rechagerecord_err1);
    			break;
    		   case 12:
    			   UiUtils.showToast(R.string.rechagerecord_err2);
    			break;
    		   case 13:
    			  UiUtils.showToast(R.string.rechagerecord_err4);
    			break;
    		   case 14:
    			   UiUtils.showToast(R.string.rechagerecord_err5);
    			break;
    		   case 10:
    			   UiUtils.showToast(R.string.rechagerecord_err3);
    			break;
    		}
    	}
		
	}

	@Override
	public void onFundConfirm(PayFundModel fundModel) {

        // A null model is ignored, so no request is sent.
        if (fundModel != null) {

            applyRefund(fundModel);

        }
		
	}

	@Override
	public void onRefundCancel() {
	
		// Cancelling the refund dialog also leaves this screen.
		fundPresenter.dismiss();
		
		finish();
	}


	@Override
	public void onPositive() {
		finish();
	}

	@Override
	public void onNegative() {
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_accountinout_detail, true);
         
        accountInOut = (AccountInOut) getIntent().getSerializableExtra("AccountRecord");
        rechargeRecord = (RechargeRecord) getIntent().getSerializableExtra("RECHARGE_RECORD_DETAIL");

        initViews();
    }

}
