/*
 * Paged list of the signed-in user's ship orders with pull-to-refresh both ways and a notice
 * banner. pageIndex is shared state: pull-down and onResume reset it to 1, pull-up increments it,
 * and a failed later page steps it back. loadOrders sends the request only when logged in;
 * otherwise the login result comes back to onActivityResult, which reloads or finishes. onResponse
 * fills or clears the adapter, sets the refresh mode and empty or error views, and binds the
 * notice. Tapping a row opens its detail.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.NoticeModel;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.ui.home.homepageviews.HomeNoticeView;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipActivity extends BaseActivity
implements AdapterView.OnItemClickListener,OnRefreshListener2<ListView>,RequestManager.ResponseListener{
	

	private HomeNoticeView noticeView;
	/**
	 * 代购列表
	 */
	private PullToRefreshListView shipListView;
	/**
	 * 代购列表adapter
	 */
	private ShipAdapter shipAdapter;
	/**
	 * 1-based page number of 10 orders each; loadOrders turns it into a row offset.
	 */
	private int pageIndex = 1;
	private ListView listView;
	private ApiRequest request;
	private RequestManager requestManager;
	private List<ShipInfo> shipOrders;

	/**
	 * 初始化UI
	 */
	private void initViews()
	{
		shipListView = (PullToRefreshListView) findViewById(R.id.ship_listview);
		noticeView = (HomeNoticeView) findViewById(R.id.layout_shipnotice);
		listView = shipListView.getRefreshableView();
		// Colour 0 is fully transparent, so a tapped row shows no highlight.
		listView.setSelector(new ColorDrawable(0));
		shipAdapter = new ShipAdapter(this);
		listView.setAdapter(shipAdapter);
		shipListView.setOnItemClickListener(this);
		shipListView.setOnRefreshListener(this);
		getRightButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Starts a refresh from code, which the pull-to-refresh library reports to the
				// refresh listener set above, leading to the page-1 reload.
				shipListView.setRefreshing();
			}
		});
		
	}
	/**
	 * 加载数据
	 */
	private void loadOrders()
	{
		//未登录跳转到登录公共方法
		if (checkLogin(1023))
		{
			// Not logged in means nothing is sent here; code 1023 matches onActivityResult, which
			// reloads on RESULT_OK and finishes otherwise.
			request = new ApiRequest("Ship/GetUserShipOrders");
			request.setTag("Ship/GetUserShipOrders");
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", UserManager.getUserId());
			// The offset is (pageIndex - 1) * 10; for page 3 that is index 20 with count 10.
			params.put("index", String.valueOf((pageIndex - 1) * 10));
			params.put("count", String.valueOf(10));
			request.setNeedLogin(true);
			request.setParams(params);
			requestManager.send(request);
		}
	}
	/**
	 * 将本地保存的代购单设为已读
	 */
	private void markOrdersRead()
	{
		// Every locally saved order gets its read flag set and the list is written back through
		// UserManager.
		List<ShipInfo> orders = UserManager.getShipOrders();
		if (!ListUtils.isEmpty(orders))
		{
			for (ShipInfo order : orders)
			{
				order.setHaveRead(true);
				UserManager.saveShipOrders(orders);
			}
		}
	}
		
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		//加载第一页的数据
		pageIndex = 1;
		loadOrders();
	}
	
	/**
	 * Tag of the notice reply handled in onResponse for the notice requested in onCreate.
	 */
	private static final String 
	API_PROMPT_GETPRONPT = "PromptManagement/GetPromptByTypeID";
	@Override
	public void onResponse(ApiRequest request) {
		this.hideLoading();
		String apiName = request.getTag();
		// The refresh indicator stops and the mode resets to BOTH on every reply, so an earlier
		// PULL_FROM_START is lifted; branches below may narrow it again.
		shipListView.onRefreshComplete();
		shipListView.setMode(Mode.BOTH);
		if (apiName.equals("Ship/GetUserShipOrders"))
		{
			if (pageIndex == 1)
			{
				// Page 1 clears the adapter before success is checked, so a failed first-page load
				// leaves an empty list with the error view.
				shipAdapter.clear();
			}
			if (request.isSuccess())
			{
				//订单列表
				shipOrders = JsonUtils.fromJson(request.getResult(), new TypeToken<List<ShipInfo>>(){}.getType());
				if (!ListUtils.isEmpty(shipOrders)){
					shipAdapter.addData(shipOrders);
					//返回数目小于一页显示后的情况
					if (shipOrders.size() < 10)
					{
						// Fewer than 10 rows marks the last page, so only pull-down stays; for
						// example 7 rows disables pull-up.
						shipListView.setMode(Mode.PULL_FROM_START);
					}					
				}else {
					// An empty later page adds nothing and shows no empty view.
					if (ListUtils.isEmpty(shipOrders) && pageIndex == 1)
					{
						showEmpty(R.string.ship_null,R.drawable.img_panda_cry);
						shipListView.setEmptyView(emptyView);
					}
				}
			}else {
				if (pageIndex == 1)
				{
					showError(request.getStatus().getCode());
					shipListView.setEmptyView(emptyView);
					shipListView.setMode(Mode.PULL_FROM_START);
				}
				else
				{
					// A failed later page steps the index back, so the next pull-up asks for the
					// same page again.
					pageIndex--;
				}
			}	
		}else if (API_PROMPT_GETPRONPT.equals(apiName))
		{
			NoticeModel n =  JsonUtils.fromJson(request.getResult(), 
					new TypeToken<NoticeModel>(){}.getType());
			// The notice is bound only when it parsed and has comment text; otherwise the view is
			// left as it was.
			if (n != null && 
					!TextUtils.isEmpty(n.getPComment()))
			{
				noticeView.bindNotice(n);
			}
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up advances before loading, so from page 2 it requests offset 20.
		pageIndex ++;
		loadOrders();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1023)
		{
			if (resultCode == RESULT_OK)
			{
				// A successful login returns here and loads the current page.
				loadOrders();
			} else finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_ship, true);
		setTitleText(getString(R.string.ship_title));
		requestManager = new RequestManager(this, this, getRequestTag());
		// Views must exist before the notice request goes out, since its reply binds noticeView.
		initViews();
		//这里需要加载提示内容
		UiUtils.requestNotice(requestManager, 4);
	}
	/**
	 * 跳转到代购详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		ShipInfo shipOrder = (ShipInfo) parent.getItemAtPosition(position);
		// "ShipNormalDetail" is the tag ActivityShipDetail uses to pick its detail title.
		UiUtils.openShipDetail(this, shipOrder.getOrderId(), null, "ShipNormalDetail");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the key-down event acts: back opens main tab 4 and finishes this list, and super
		// still receives the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				LogUtil.log("onKeyDown");
				UiUtils.openMainTab(this, 4);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Orders reload from page 1 on every resume, including the return from
		// login or detail screens.
		pageIndex = 1;
		// onResume also runs after onCreate, so the first order load happens here.
		loadOrders();
		// Local orders are marked read right after the reload is sent, not after it returns.
		markOrdersRead();
	}


}
