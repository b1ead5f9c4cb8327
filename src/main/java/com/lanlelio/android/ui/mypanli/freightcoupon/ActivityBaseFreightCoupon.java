/*
 * Shared base for the freight-coupon list screens. It builds the pull-to-refresh list and its
 * CouponAdapter and sends paged requests for FreightCoupon/GetCashFreightCoupons. In onResponse it
 * parses each page into the adapter. Subclasses choose the status code, call loadCoupons after
 * super.onCreate, and reset pageIndex to 1 to reload. An optional CouponCountListener receives the
 * usable and total counts from each successful page.
 */
package com.lanlelio.android.ui.mypanli.freightcoupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.FreightCoupon;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.report.ErrorReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActivityBaseFreightCoupon extends BaseActivity implements
        android.view.View.OnClickListener, RequestManager.ResponseListener {
    protected RequestManager apiClient;
    protected PullToRefreshListView listView;
    /**
     * 1-based page number sent as "index". It moves forward only after a non-empty page arrives. A
     * response that comes while it is 1 clears the list first.
     */
    protected int pageIndex = 1;
    protected RelativeLayout headLayout;
    protected TextView headTitleView;
    protected TextView overtimeCountView;
    /**
     * Stays null unless a subclass calls setCountListener, and onResponse checks for that before
     * notifying.
     */
    private ActivityBaseFreightCoupon.CouponCountListener countListener;
    private CouponAdapter couponAdapter;

    public interface CouponCountListener {
        /**
         * Both counts are passed through as the server's raw strings ("UsableCount" and
         * "rowCount"), not parsed numbers.
         */
        public void onCountUpdated(String usableCount, String rowCount);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // couponAdapter must already exist here, which is why onCreate creates it before calling
        // initViews.
        listView.setAdapter(couponAdapter);

        headLayout = (RelativeLayout) findViewById(R.id.voucher_head_layout);
        headTitleView = (TextView) findViewById(R.id.voucher_head_title);
        overtimeCountView = (TextView) findViewById(R.id.voucher_overtimecount);
        headLayout.setOnClickListener(this);
        // The right-hand button shares this activity's click listener and reaches the default
        // branch of onClick.
        setRightButton(getString(R.string.coin_rule), this, R.color.default_red);
    }

    private void showRuleDialog() {
        // The dialog uses a transparent frame style with the freight-coupon rule layout, and only
        // the close icon dismisses it from inside.
        final Dialog dialog = new Dialog(this,
                R.style.Dialog_TransparentFrameWindowStyle);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_layout_freightcouponrule, null);
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        DialogUtils.setDialogWindow(this, dialog);
        ImageView closeView = (ImageView) contentView
                .findViewById(R.id.imgclose_freightcoupon);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onResponse(ApiRequest request) {
        // Both pull directions are re-enabled on every response, so a later short page is the only
        // thing that limits pulling again.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.l();
        if ("FreightCoupon/GetCashFreightCoupons".equals(request.getTag())) {
            // On a first-page response the list is cleared even if the request failed, in which
            // case the list is left empty.
            if (pageIndex == 1) {
                couponAdapter.clear();
            }
            if (request.isSuccess()) {
                try {
                    JSONObject root = new JSONObject(request.getResult());
                    // The raw JSON string under "List" is deserialized with a TypeToken, because a
                    // generic List type cannot be passed as a plain class.
                    List<FreightCoupon> couponList = (List<FreightCoupon>) JsonUtils.fromJson(
                            root.getString("List"),
                            new TypeToken<List<FreightCoupon>>() {
                            }.getType());
                    if (null != countListener) {
                        countListener.onCountUpdated(root.getString("UsableCount"),
                                root.getString("rowCount"));
                    }

                    // A short page means there is nothing more to load
                    if (ListUtils.isEmpty(couponList) || couponList.size() < 10) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    if (!ListUtils.isEmpty(couponList)) {
                        couponAdapter.addData(couponList);
                        pageIndex++;
                    }
                } catch (Exception e) {
                    ErrorReporter
                            .create(ErrorReporter.ErrorType.DATA,
                                    e).report();
                }
            }
        }
    }

    protected void setCountListener(CouponCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * status picks which coupons the server returns: the "all" screen sends 0 and the expired
     * screen sends 1. The page sent is whatever pageIndex is at call time.
     */
    protected void loadCoupons(int status) {
        ApiRequest request = new ApiRequest("FreightCoupon/GetCashFreightCoupons");
        request.setTag("FreightCoupon/GetCashFreightCoupons");
        request.setNeedLogin(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", String.valueOf(10));
        params.put("index", String.valueOf(pageIndex));
        params.put("status", String.valueOf(status));
        request.setParams(params);
        apiClient.send(request);
    }

    @Override
    public void onClick(View v) {
        // The header opens the expired-coupon screen. Any other view routed here, in practice the
        // rule button, opens the rule dialog.
        switch (v.getId()) {
            case R.id.voucher_head_layout:
                startActivity(new Intent(ActivityBaseFreightCoupon.this,
                        ActivityFreightCouponExpire.class));
                break;

            default:
                showRuleDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_voucher, true);
        setTitleText(getString(R.string.mypanli_freightcoupon));
        // This activity is both the context and the response listener, so every reply comes back
        // through onResponse.
        apiClient = new RequestManager(this, this, getRequestTag());
        couponAdapter = new CouponAdapter(this);
        initViews();
    }
}
