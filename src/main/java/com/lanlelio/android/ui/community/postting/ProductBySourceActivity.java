/*
 * Shows a three-tab pager of product sources: bought items, cart and favorites. Each tab is a
 * fragment that gets a type argument: "Bought", "Cart" or "Favorite". Tab titles come from a
 * string array resource, and the indicator is bound to the pager after the adapter is set.
 * onCreate shows a loading indicator, which stays until the onDataLoaded callback hides it.
 * onPageSelected turns the page position back into the same type string.
 */
package com.lanlelio.android.ui.community.postting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.mypanli.coin.CoinEvents;
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator;

/**
 *
 * @类描述：商品来源
 * 
 */
public class ProductBySourceActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, CoinEvents.CoinEventListener {

    private ViewPager viewPager;
    private TabHorizotalPageIndicator indicator;
    private String selectedTab;

    /**
     * Fills the viewPager and indicator fields, so it must run before initPager, which uses both;
     * it also makes the indicator and top view visible.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.productsource_viewpager);
        indicator = (TabHorizotalPageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        indicator
                .setBackgroundColor(0xFFF8F8F8);
        findViewById(R.id.view_top).setVisibility(View.VISIBLE);
    }

    @SuppressLint("ResourceAsColor")
    private void initPager() {
        // The array order here sets the tab order, and it must match both the title array and the
        // position-to-type mapping in onPageSelected.
        ProductListFragment boughtFragment = new ProductListFragment();
        CartFragment carFragment = new CartFragment();
        ProductListFragment favoriteFragment = new ProductListFragment();
        boughtFragment.setArguments(UiUtils.buildTypeArguments("Bought"));
        carFragment.setArguments(UiUtils.buildTypeArguments("Cart"));
        favoriteFragment.setArguments(UiUtils.buildTypeArguments("Favorite"));
        Fragment[] frags = { boughtFragment, carFragment, favoriteFragment };
        OrderPagerAdapter adapter = new OrderPagerAdapter(
                getSupportFragmentManager(), frags, getResources()
                        .getStringArray(R.array.productsource_titles));
        viewPager.setAdapter(adapter);
        // The pager must already have its adapter, because the indicator builds its tabs from the
        // pager it is given.
        indicator.setViewPager(viewPager);
        indicator.setIndicator(R.color.default_red,
                8, true);
    }

    @Override
    public void onDataLoaded() {
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_productby_source,
                true);
        setTitleText(getString(R.string.source_title));
        initViews();
        initPager();
        // This runs after the views and pager exist, and the indicator stays up until onDataLoaded
        // calls hideLoading.
        showLoading(this);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 map to the type strings given to the fragments in initPager; any other
        // position leaves selectedTab as it was.
        switch (position) {
        case 0:
            selectedTab = "Bought";
            break;

        case 1:
            selectedTab = "Cart";
            break;

        case 2:
            selectedTab = "Favorite";
            break;
        }
    }

}
