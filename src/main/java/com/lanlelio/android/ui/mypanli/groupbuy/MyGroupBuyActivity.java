/*
 * Shows the signed-in user's group-buy list as an expandable list, fetched from "Tuan/BaoTuanList"
 * ten items per page. onCreate builds the views and sends page 1. Each response goes to
 * onResponse, which clears the adapter on page 1, appends and expands the new groups, and advances
 * pageIndex. A page shorter than ten turns pull-to-load off. pageIndex is shared between loadData
 * and onResponse, so it must be reset to 1 before a fresh load.
 */
package com.lanlelio.android.ui.mypanli.groupbuy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.ui.adapter.GroupBuyAdapter;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.JsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 我的包团
 * @see ResponseListener
 */
public class MyGroupBuyActivity extends BaseActivity implements
		ResponseListener {

	private RelativeLayout emptyLayout;
	private PullToRefreshExpandableListView refreshListView;
	private ExpandableListView listView;

	private RequestManager requestSender;
	private Button nullButton;

	GroupBuyAdapter adapter;
	private ApiRequest request;
	/**
	 * 1-based page number. loadData sends it, onResponse increments it after each successful page,
	 * and the value 1 marks a first-page load that clears old data and decides the empty and error
	 * states.
	 */
	int pageIndex = 1;

	private void initViews() {
		refreshListView = (PullToRefreshExpandableListView) findViewById(R.id.mygroupbuy_baotuan_listview);
		emptyLayout = (RelativeLayout) findViewById(R.id.mygroupbuy_baotuan_layout);
		nullButton = (Button) findViewById(R.id.mygroupbuy_baotuan_null_btn);
		// Pulling is allowed only from the bottom, for loading further pages, not for refreshing
		// from the top.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new GroupBuyAdapter(this);
		listView = refreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		refreshListView.setEmptyView(emptyView);
		getReloadView().setVisibility(View.GONE);
		initListeners();

	}

	private void initListeners() {
		getReloadView().setOnClickListener(new RetryClickListener(this));
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));
	}

	private void showNullState() {
		getReloadView().setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		// The click listener is attached again each time the empty state is shown.
		nullButton.setOnClickListener(new NullButtonClickListener(this));

	}

	@Override
	public void onResponse(ApiRequest result) {
		hideLoading();
		refreshListView.onRefreshComplete();
		// Pulling is re-enabled on every response, so only the checks below can switch it off for
		// the current page.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		emptyLayout.setVisibility(View.GONE);
		// This runs before the tag and success checks, so any response that arrives while on page
		// 1 clears the adapter.
		if (pageIndex == 1) {
			adapter.clearData();
		}
		if ("Tuan/BaoTuanList".equals(result.getTag())) {
			if (result.isSuccess()) {
				List list = (List) JsonUtils.fromJson(result.getResult(),
						(new BaoTuanTypeToken(this)).getType());
				// Example: a page of 7 items is below 10, so pulling is disabled. A page of
				// exactly 10 leaves it on, and the next page may come back empty.
				if (ListUtils.isEmpty(list) || list.size() < 10) {
					refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				if (!ListUtils.isEmpty(list)) {
					adapter.addData(list);
					// Expands every group in the adapter, including those added by earlier pages.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listView.expandGroup(i);
					}
				} else {
					if (ListUtils.isEmpty(list) && pageIndex == 1) {
						showNullState();
					}
				}
				// The page advances even when the list came back empty.
				pageIndex++;
			} else {
				// A failed later page is silent; only a failed first page shows the error and
				// stops pulling.
				if (pageIndex == 1) {
					showError(result.getStatus().getCode());
					refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		}
	}

	protected void loadData() {

		request = new ApiRequest("Tuan/BaoTuanList");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("pageCount", String.valueOf(10));
		request.setNeedLogin(true);
		request.setParams(map);
		request.setTag("Tuan/BaoTuanList");
		requestSender.send(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1011 with data restarts the list from page 1 behind the
		// loading indicator.
		if(requestCode == 1011 && resultCode == Activity.RESULT_OK){
			if(data != null){
				showLoading(this);
				pageIndex = 1;
				loadData();
			} 
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_mygroupbuy, true);
		setTitleText(getString(R.string.title_mygroup));
		requestSender = new RequestManager(this, this, getRequestTag());
		request = new ApiRequest("Tuan/BaoTuanList");
		initViews();
		showLoading(this);
		loadData();
	}

}
