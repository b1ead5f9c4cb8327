/*
 * Shows the user's balance, a short list of the latest account records and entry points to
 * recharge, the full record pager and the refund records. onCreate runs initViews before
 * loadRecentRecords, so the list adapter exists before the reply arrives. onResponse parses the
 * reply's "list" field, keeps at most five records, marks the last one kept to hide its divider
 * and hands them to the adapter. Tapping a row opens the detail screen for that record.
 */
package com.lanlelio.android.ui.mypanli.rmb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.AccountInOut;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.mypanli.rmb.fund.ActivityRechageRecord;
import com.lanlelio.android.ui.widget.NoScrollListView;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额
 */
public class MyRMBActivity extends BaseActivity 
                        implements  View.OnClickListener,
					                AdapterView.OnItemClickListener,
					                RequestManager.ResponseListener{
	
	private RelativeLayout rechargeButton; //充值按钮
	private  TextView amountText,
	                  allDataButton; //账户余额,全部数据
	/**
	 * Stays as the layout sets it until a non-empty list arrives in onResponse, which makes it
	 * visible.
	 */
	private NoScrollListView nearList; //最近5条账户明细
	private RmbRecordAdapter recordAdapter;  //账户明细适配器
	
	
	 /**
     * 初始化控件
     */
    private void initViews() {
    	rechargeButton = (RelativeLayout) findViewById(R.id.rmb_btn_recharge);
    	allDataButton = (TextView) findViewById(R.id.rmb_all_data);
    	amountText = (TextView) findViewById(R.id.rmb_amount);
    	
    	// The balance comes from the cached user info; if none is cached, the text keeps its
    	// layout default.
    	UserInfo info =UserManager.getUserInfo();
    	if(info !=null){
    		amountText.setText(String.valueOf(info.getBalance()));
    	}
    	
    	nearList = (NoScrollListView) findViewById(R.id.rmb_near_list);
    	
    	//设置适配器
    	recordAdapter = new RmbRecordAdapter(this);
    	nearList.setAdapter(recordAdapter);
    	 
    	//事件监听器
    	rechargeButton.setOnClickListener(this);
    	allDataButton.setOnClickListener(this);
    	nearList.setOnItemClickListener(this);
    	
    	// The right title button opens the list of refund records.
    	setRightButton(getString(R.string.rechagerecord_fund), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(MyRMBActivity.this,ActivityRechageRecord.class);
            	startActivity(intent);
            }
        },R.color.color_666);
    }
	
	/**
	 * 最近5条账户明细
	 */
	private void loadRecentRecords(){
		showLoading(this);
		RequestManager requestManager = new RequestManager(this, this, getRequestTag());
		
		Map<String, String> params = new HashMap<String, String>();
	    // Ten records of type 0 are requested from the first page, though at most five are shown.
	    params.put("pageSize", String.valueOf(10));
	    params.put("pageIndex", String.valueOf(1));
		params.put("type", String.valueOf(0));
		
		ApiRequest request = new ApiRequest("User/AccountRecords");
		request.setParams(params);
		request.setTag("User/AccountRecords");
		request.setNeedLogin(true);
		
		requestManager.send(request);
	}

	@Override
	public void onResponse(ApiRequest request) {
		// The loading view is hidden for every reply, matching the showLoading call in
		// loadRecentRecords.
		hideLoading();
		
		if("User/AccountRecords".equals(request.getTag())){
			if(request.isSuccess()) {
				try {
					//解析返回的数据
					JSONObject jsonObject = new JSONObject(request.getResult());
					// A failed request or an empty list leaves the list view unchanged; a JSON
					// error, such as a missing "list" field, is only logged.
					List<AccountInOut> recentList = (List<AccountInOut>)JsonUtils.fromJson(
			                                                     jsonObject.getString("list"),
			                                         new TypeToken<List<AccountInOut>>(){}.getType());
					
					if(!ListUtils.isEmpty(recentList)) {
						nearList.setVisibility(View.VISIBLE);
						AccountInOut accountInOut = null;
						int count = 5;//最近5条记录
						int size = recentList.size();
						List<AccountInOut> finalList = null;
						// For example, 8 records keep indices 0 to 4 and index 4 hides its
						// divider; 3 records keep all three and index 2 hides it. The flag is set
						// on the record objects themselves, and subList returns a view over the
						// same list.
						if(size > 5){
							for(int index=0;index<count;index++){
								accountInOut = recentList.get(index);
								if(index == 4){
									accountInOut.setHideDevider(true);
								}
							}
							finalList = recentList.subList(0, count); //取第一至第5条数据
						}else{
							for(int index=0;index<size;index++){
								accountInOut = recentList.get(index);
								if(index == size-1){
									accountInOut.setHideDevider(true);
								}
							}
							finalList = recentList.subList(0, size); //取全部数据
						}
						recordAdapter.setData(finalList);
					}
					
				}catch (JSONException e) {
                    e.printStackTrace();
				}
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		// Recharge opens the amount input screen; the all-data link opens the three-tab record
		// pager.
		case R.id.rmb_btn_recharge:
			intent = new Intent(MyRMBActivity.this,RechargeinputActivity.class);
			break;
		case R.id.rmb_all_data:
			intent = new Intent(MyRMBActivity.this,AccountRecordActivity.class);
			
			break;
		}
		startActivity(intent);
	}


	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentLayout(R.layout.activity_rmb, true);
	        setTitleText(R.string.mypanli_rmb_title);

	        initViews();
	        loadRecentRecords();
	    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The item at the tapped position is cast to AccountInOut and passed on, with null as the
		// last argument, to open its detail view.
		AccountInOut accountInOut =  (AccountInOut)(parent.getItemAtPosition(position));
		UiUtils.startAccountRecordDetail(this, accountInOut, null);
	}

}
