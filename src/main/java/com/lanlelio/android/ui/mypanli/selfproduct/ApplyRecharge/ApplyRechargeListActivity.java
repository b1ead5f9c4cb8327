/*
 * Pages through the user's recharge orders, ten per request, in a pull-to-refresh list. pageIndex
 * is the shared cursor: onResume, pull-down and some activity results reset it to 1, pull-up
 * leaves it as it is, and onResponse advances it after each non-empty page. Replies for page 1
 * clear the adapter first. A short page switches the list to pull-from-start, so no further pages
 * are offered. Tapping a row opens ApplyRechargeDetailActivity for that order.
 */
package com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ApplyRechargeModel;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:支付宝代充值→代充值记录
 */
public class ApplyRechargeListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ResponseListener {
    private PullToRefreshListView pullToRefreshList;
    private RechargeListAdapter adapter;
    /**
     * 1-based number of the next page to request.
     */
    private int pageIndex;
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mypanli_applyrechargelist, true);
        setTitleText("代充值记录");
        requestManager = new RequestManager(this, this, getRequestTag());
        adapter = new RechargeListAdapter(this);
        initViews();
        bindListeners();
    }

    private void initViews() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.mypanli_applyRechargeList_pulltorefresh);
        pullToRefreshList.setAdapter(adapter);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.getRefreshableView().setDividerHeight(0);
        // The reload view starts hidden. Clicking it goes to onClick, which puts the list into its
        // refreshing state.
        getReloadView().setVisibility(View.GONE);
    }

    private void bindListeners() {
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setOnItemClickListener(this);
        getReloadView().setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting on every resume means returning from the detail screen, for example after a
        // cancel, reloads from the first page.
        pageIndex = 1;
        requestList();
    }

    private void requestList() {
        if (checkLogin(1021)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pageIndex", String.valueOf(pageIndex));
            // The page size of 10 matches the short-page threshold in onResponse, so the two
            // values must change together.
            params.put("pageSize", String.valueOf(10));
            ApiRequest apiRequest = new ApiRequest("SelfPurchase/GetRechargeList");
            apiRequest.setShowLoading(Boolean.valueOf(true));
            apiRequest.setParams(params);
            apiRequest.setTag("SelfPurchase/GetRechargeList");
            requestManager.send(apiRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1011) {
            pageIndex = 1;
            requestList();
        }
        // This check runs apart from the one above. Only requestCode 1021 with RESULT_OK reloads
        // here, and every other result, including the 1011 case, ends with finish().
        if(requestCode == 1021 && resultCode == RESULT_OK){
            pageIndex = 1;
            requestList();
        }else{
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is not reset, so this asks for the page after the last non-empty one.
        requestList();
    }

    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();
        String tag = request.getTag();
        if ("SelfPurchase/GetRechargeList".equals(tag)) {
            // Only page-1 replies drop the existing rows. Later pages keep them in the adapter
            // before setData is called.
            if (pageIndex == 1) {
                adapter.clear();
            }
            // reset mode
            pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
            hideLoading();
            // The pull indicator is stopped whatever the outcome, including failures and parse
            // errors.
            pullToRefreshList.onRefreshComplete();
            if (request.isSuccess()) {
                try {
                    JSONObject jso = new JSONObject(request.getResult());
                    List<ApplyRechargeModel> tmpList = (List<ApplyRechargeModel>) JsonUtils.fromJson(jso.getString("List"),
                            new TypeToken<List<ApplyRechargeModel>>() {}.getType());
                    // A full page of 10 rows keeps both directions and pull-up stays possible. A
                    // page with 7 or 0 rows allows only pull-down from then on.
                    if (ListUtils.isEmpty(tmpList) || tmpList.size() < 10) {
                        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // An empty page after the first changes neither the rows nor pageIndex. Only
                    // an empty first page shows the empty-state view.
                    if (ListUtils.isEmpty(tmpList)) {
                        if (pageIndex == 1) {
                            showEmpty("您还未提交过代充值订单", R.drawable.img_panda_cry);
                            pullToRefreshList.setVisibility(View.GONE);
                        }
                    } else {
                        pullToRefreshList.setVisibility(View.VISIBLE);
                        adapter.setData(tmpList);
                        // The cursor advances only after rows arrive, so a failed or empty load
                        // asks for the same page again next time.
                        pageIndex++;
                    }
                } catch (JSONException e) {
                    // If the reply is not an object with a "List" string, nothing is shown and
                    // pageIndex stays unchanged.
                    e.printStackTrace();
                }
            } else if (pageIndex == 1) {
                showError(request.getStatus().getCode());
                pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload view has this listener, so a click puts the list into its refreshing
        // state.
        pullToRefreshList.setRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplyRechargeModel item = (ApplyRechargeModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(this,ApplyRechargeDetailActivity.class);
        // The key must match the one the detail screen reads with getIntExtra.
        intent.putExtra("ApplyRecharge_ID",item.getID());
        startActivity(intent);
    }
}
