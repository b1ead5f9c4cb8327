/*
 * Shows the user's recharge history as a paged list, fetched ten records at a time from
 * Payment/RechargeSet. pageIndex is shared between request and response: loadRecords sends the
 * current page, and onResponse clears the adapter when that page is 1 and advances pageIndex after
 * each non-empty page. A page shorter than ten switches the list to pull-from-start only, so no
 * further pages are requested. Tapping a record opens its detail screen.
 */
package com.lanlelio.android.ui.mypanli.rmb.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.RechargeRecord;
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 */
public class ActivityRechageRecord extends BaseActivity implements OnItemClickListener,OnRefreshListener2<ListView>
	,ResponseListener {

	private EmptyPullToRefreshListView recordList;
	private RechargeRecordAdapter adapter;
	/**
	 * One-based page to request next; a resets it to 1, and only onResponse advances it.
	 */
	private int pageIndex = 1;
	private TextView emptyView;

	private void initViews() {

		emptyView = (TextView) findViewById(R.id.recharge_nullview);
		recordList = (EmptyPullToRefreshListView) findViewById(R.id.coin_pulltorefresh);
		adapter = new RechargeRecordAdapter(this);
		recordList.setMode(Mode.BOTH);
		recordList.setAdapter(adapter);
		recordList.setOnRefreshListener(this);
		recordList.setOnItemClickListener(this);
		loadRecords();
	}

	/**
	 * Sends a login-required request for page pageIndex with size 10; the tag is set to the
	 * endpoint name so that onResponse can match it.
	 */
	private void loadRecords() {

		RequestManager requester = new RequestManager(this, this, getRequestTag());
		ApiRequest request = new ApiRequest("Payment/RechargeSet");
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(10));
		request.setParams(params);
		request.setNeedLogin(true);
		request.setTag("Payment/RechargeSet");
		requester.send(request);
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		// Only resets the page; the old rows stay visible until the response for page 1 clears the
		// adapter.
		pageIndex = 1;
		loadRecords();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		// No increment here, because onResponse already moved pageIndex past the last page it
		// added.
		loadRecords();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_coin,true);
		setTitleText(R.string.rechagerecord_title);
		initViews();
	}

	@Override
	public void onResponse(ApiRequest request) {

		if ("Payment/RechargeSet".equals(request.getTag())) {
			if (pageIndex == 1) {
				adapter.clear();
			}
			// Mode is reset to BOTH on every response, then narrowed below when the end of the
			// data is reached.
			recordList.setMode(Mode.BOTH);
			hideLoading();
			recordList.l();
			if (request.isSuccess()) {
				try {
					JSONObject json = new JSONObject(request.getResult());
					String listJson = json.getString("List");
					List<RechargeRecord> records = (List<RechargeRecord>) JsonUtils.fromJson(
							listJson, new TypeToken<List<RechargeRecord>>() {}.getType());
					// Fewer than ten rows marks the last page: 23 records load as 10, 10 and 3,
					// the third response turns off loading more, and pageIndex ends at 4.
					if (ListUtils.isEmpty(records) || records.size() < 10) {
						recordList.setMode(Mode.PULL_FROM_START);

					}
					// An empty first page shows the empty view in place of the list, and pageIndex
					// does not advance.
					if (ListUtils.isEmpty(records)) {
						if (pageIndex == 1) {
							emptyView.setVisibility(View.VISIBLE);
							this.recordList.setVisibility(View.GONE);
						}
					}else{
						emptyView.setVisibility(View.GONE);
						this.recordList.setVisibility(View.VISIBLE);
						adapter.addData(records);
						pageIndex ++;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A failure after the first page only hides the loading state; no error is shown.
				if (pageIndex == 1) {
					showError(request.getStatus().getCode());
					recordList.setMode(Mode.PULL_FROM_START);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are read back through the parent view and cast to RechargeRecord, the type the
		// adapter is filled with.
		RechargeRecord record = (RechargeRecord)parent.getItemAtPosition(position);
		UiUtils.startAccountRecordDetail(this, null, record);
	}


}
