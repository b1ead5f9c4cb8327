/*
 * Coin (Panbi) screen. The header shows the user's total coins and, if some are about to expire,
 * how many and on what date. Below it are three paged tabs of CoinEvents fragments. A loading
 * indicator is shown in onCreate and hidden when a fragment reports through onDataLoaded that its
 * data has arrived.
 */
package com.lanlelio.android.ui.mypanli.coin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

public class CoinActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        CoinEvents.CoinEventListener {
    private TextView totalCoinView;
    private TextView expireView;
    private ViewPager coinPager;

    private void initViews() {
        coinPager = (ViewPager) findViewById(R.id.coin_viewpager);
        totalCoinView = (TextView) findViewById(R.id.coin_total);
        expireView = (TextView) findViewById(R.id.coin_outdata);

        // The header values come from the cached UserInfo rather than a new request, so they
        // reflect whatever UserManager last stored.
        UserInfo user = UserManager.getUserInfo();
        long alarmCount = user.getIntegral_PbExpire();
        totalCoinView.setText(String.valueOf(user.getIntegral_PbIntegral()));
        // When the expiring amount is 0 or less, the expire text and icon stay at their layout
        // visibility.
        if (alarmCount > 0) {
            expireView.setVisibility(View.VISIBLE);
            findViewById(R.id.coin_icon).setVisibility(View.VISIBLE);
            // The coin_expire string takes the expiring amount and the formatted end date as its
            // two format arguments.
            String alarmStr = getString(R.string.coin_expire, alarmCount, DateUtils.formatDate(user.getIntegral_PbEndTime()));
            expireView.setText(alarmStr);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setupPager() {
        // Three instances of the same fragment differ only in the type argument "0", "1" or "2".
        // The fragments array is passed to OrderPagerAdapter in that order, together with the
        // coin_titles array.
        Fragment pager1 = new CoinEvents();
        Fragment pager2 = new CoinEvents();
        Fragment pager3 = new CoinEvents();
        pager1.setArguments(UiUtils.buildTypeArguments("0"));
        pager2.setArguments(UiUtils.buildTypeArguments("1"));
        pager3.setArguments(UiUtils.buildTypeArguments("2"));
        Fragment[] fragments = new Fragment[]{pager1, pager2, pager3};
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.coin_titles));
        coinPager.setAdapter(pagerAdapter);
        // The tabs are bound to the pager with default_red and 8 as their style arguments. The
        // right-hand header button opens the coin rule dialog.
        setupTabs(coinPager, this, R.color.default_red, 8);
        setRightButton(getString(R.string.coin_rule), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showCoinRuleDialog(CoinActivity.this);
            }
        }, R.color.default_red);
    }

    @Override
    public void onDataLoaded() {
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_coin, true);
        // The loading indicator is shown before the pager is built, so it stays up until the first
        // onDataLoaded.
        showLoading(this);
        initViews();
        setupPager();
    }

    /**
     * The ViewPager page-change callbacks are left empty.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }
}
