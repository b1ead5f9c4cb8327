/*
 * Expired freight-coupon list: it reuses the base screen with status 1, hides the header and
 * divider, and pages through results the same way as the full list.
 */
package com.lanlelio.android.ui.mypanli.freightcoupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.R;

public class ActivityFreightCouponExpire extends ActivityBaseFreightCoupon
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        pageIndex = 1;
        loadCoupons(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loadCoupons(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen has no header link to itself, so the row that opens it and the divider below
        // are both hidden.
        headLayout.setVisibility(View.GONE);
        findViewById(R.id.view_divider).setVisibility(View.GONE);
        listView.setOnRefreshListener(this);
        // No count listener is set here, so the counts in each response are ignored.
        loadCoupons(1);
    }
}
