package com.lanlelio.android.ui.mypanli.voucher;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.model.Voucher;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voucher lists' loading: pages of the user's vouchers ("CashCoupon/GetCashCoupons", usable
 * ones for VoucherActivity, used and expired ones for VoucherOverdueActivity) into the bound
 * adapter, pulled down from the first page and up for the next; the screen hears of the counts,
 * of an empty or filled list and of a failed load through its VoucherStateListener.
 */
public class VoucherBaseActivity extends BaseActivity implements RequestManager.ResponseListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final int PAGE_SIZE = 10;

    public interface VoucherStateListener {
        /** The counts of usable and of used or expired vouchers, as the server sends them. */
        void onVoucherInfo(String validCount, String overTimeCount);

        void onLoadError(int code);

        void showEmpty();

        void showContent();
    }

    private VoucherStateListener stateListener;
    private VoucherListAdapter adapter;
    private PullToRefreshListView listView;
    private RequestManager requestManager;
    private int pageIndex = 1;

    protected void setStateListener(VoucherStateListener stateListener) {
        this.stateListener = stateListener;
    }

    protected void bindAdapter(VoucherListAdapter adapter, PullToRefreshListView listView) {
        this.adapter = adapter;
        this.listView = listView;
        listView.setAdapter(adapter);
    }

    /** Listens to the bound list's pulls and loads its first page. */
    protected void setupListeners() {
        requestManager = new RequestManager(this, this, getRequestTag());
        listView.setOnRefreshListener(this);
        loadVouchers();
    }

    /** Loads the list again from its first page. */
    protected void loadVouchers() {
        pageIndex = 1;
        loadPage();
    }

    private void loadPage() {
        ApiRequest request = new ApiRequest("CashCoupon/GetCashCoupons");
        request.setNeedLogin(true);
        request.setShowLoading(pageIndex == 1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("index", String.valueOf(pageIndex));
        params.put("count", String.valueOf(PAGE_SIZE));
        params.put("status", this instanceof VoucherOverdueActivity ? "1" : "0");
        request.setParams(params);
        requestManager.send(request);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadVouchers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage();
    }

    @Override
    public void onResponse(ApiRequest request) {
        listView.onRefreshComplete();
        if (!request.isSuccess()) {
            stateListener.onLoadError(request.getStatus().getCode());
            return;
        }
        try {
            JSONObject root = new JSONObject(request.getResult());
            List<Voucher> vouchers = JsonUtils.fromJson(root.getString("List"), new TypeToken<List<Voucher>>() {
            }.getType());
            stateListener.onVoucherInfo(root.getString("UsableCount"), root.getString("OverTimeCount"));
            if (pageIndex == 1) {
                adapter.clear();
            }
            listView.setMode(ListUtils.isEmpty(vouchers) || vouchers.size() < PAGE_SIZE
                    ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            if (!ListUtils.isEmpty(vouchers)) {
                adapter.addData(vouchers);
                pageIndex++;
            }
            if (adapter.getCount() == 0) {
                stateListener.showEmpty();
            } else {
                stateListener.showContent();
            }
        } catch (JSONException e) {
            stateListener.onLoadError(request.getStatus().getCode());
        }
    }
}
