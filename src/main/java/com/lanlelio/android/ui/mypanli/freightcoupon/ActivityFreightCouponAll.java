/*
 * Freight-coupon list with status 0. Pulling down reloads from page 1, and pulling up loads the
 * next page. It also listens for the counts in each page so the header can show the usable total
 * and the user's soon-to-expire number.
 */
package com.lanlelio.android.ui.mypanli.freightcoupon;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

public class ActivityFreightCouponAll extends ActivityBaseFreightCoupon
        implements PullToRefreshBase.OnRefreshListener2<ListView>, ActivityBaseFreightCoupon.CouponCountListener {

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Resetting to page 1 makes onResponse clear the old list before adding the new page.
        pageIndex = 1;
        loadCoupons(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loadCoupons(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listView and apiClient exist only after super.onCreate, so the first load has to come
        // after it.
        loadCoupons(0);

        listView.setOnRefreshListener(this);
        setCountListener(this);
    }

    @Override
    public void onCountUpdated(String usableCount, String rowCount) {
        int expireCount = UserManager.getUserInfo()
                .getFreightCoupon_ForexpireNumber();
        // The header is hidden only when the server reports "0" usable and the cached expiring
        // count is also 0.
        if ("0".equals(usableCount) && expireCount == 0) {
            headLayout.setVisibility(View.GONE);
        } else {
            // The span covers the usable count inside the formatted Voucher_head text, from index
            // 4 for its length. Example: "12" highlights indices 4 to 6.
            SpannableStringBuilder spannableString = UiUtils.highlightText(
                    getString(R.string.Voucher_head, usableCount),
                    getResources().getColor(R.color.default_red), 4,
                    4 + usableCount.length());
            headTitleView.setText(spannableString);
            overtimeCountView.setText(String.valueOf(expireCount));
        }
    }
}
