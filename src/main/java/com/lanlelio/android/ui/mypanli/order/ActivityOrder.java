/*
 * Shows three tabs in a ViewPager tied to a tab indicator, each tab holding an OrderListFragment
 * whose arguments carry the type "all", "arrived" or "question". Tab titles come from the
 * order_product string array. After the pager is built, tabs 1 and 2 get badges from the cached
 * user info, and the "tab" intent extra picks the opening tab. A later result for request 1020
 * with RESULT_OK moves to tab 1.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator;

public class ActivityOrder extends BaseActivity {
    private TabHorizotalPageIndicator tabIndicator;
    private ViewPager viewPager;

    @SuppressLint({"ResourceAsColor"})
    private void initViews() {
        this.viewPager = (ViewPager) findViewById(R.id.homePager);
        this.tabIndicator = (TabHorizotalPageIndicator) findViewById(R.id.tabPageIndicator);
        Fragment fragment_all = new OrderListFragment();
        Fragment fragment_arrived = new OrderListFragment();
        Fragment fragment_question = new OrderListFragment();
        // Each fragment gets its own Bundle. The position of a fragment in the array below is its
        // tab index: 0 all, 1 arrived, 2 question.
        Bundle args = UiUtils.buildTypeArguments("all");
        Bundle arg_a = UiUtils.buildTypeArguments("arrived");
        Bundle arg_b = UiUtils.buildTypeArguments("question");
        fragment_all.setArguments(args);
        fragment_arrived.setArguments(arg_a);
        fragment_question.setArguments(arg_b);
        Fragment[] fragments = new Fragment[]{fragment_all, fragment_arrived, fragment_question};
        this.viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.order_product)));
        // Bound after setAdapter and before the badge and setCurrentItem calls below, which act on
        // its tabs.
        this.tabIndicator.setViewPager(this.viewPager);
        this.tabIndicator.setIndicator(R.color.default_red, 8);
        updateTabCounts();
        // Only "1" and "2" change the tab; a missing or other value keeps tab 0.
        String intentTag = getIntent().getStringExtra("tab");
        if ("1".equals(intentTag)) {
            this.tabIndicator.setCurrentItem(1);
        } else if ("2".equals(intentTag)) {
            this.tabIndicator.setCurrentItem(2);
        }
    }

    /**
     * Does nothing when no user info is available, leaving the badges unset. Tab 0 gets no badge.
     * Accepted products go on tab 1 and issue products on tab 2, each count passed as read, zero
     * included.
     */
    private void updateTabCounts() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            int GatherProduct = userInfo.getOrder_ProductAcceptedNumber();
            int PackageProduct = userInfo.getOrder_IssueProductNumber();
            if (GatherProduct == 0) {
                GatherProduct = 0;
            }
            this.tabIndicator.setTabBadge(GatherProduct, 1);
            this.tabIndicator.setTabBadge(PackageProduct == 0 ? 0 : PackageProduct, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1020 switches to the "arrived" tab.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            this.tabIndicator.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since initViews looks up homePager and tabPageIndicator in
        // it.
        setContentLayout(R.layout.fragment_home, false);
        initViews();
    }
}
