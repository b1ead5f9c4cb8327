/*
 * Favorites screen with two swipeable pages. Both are FavoriteFragment instances that differ only
 * in the type argument built from "F" or "S". The pager takes its tab titles from the
 * mypanli_favorite string array, matched to the fragment array by position, so the two must stay
 * in the same order.
 */
package com.lanlelio.android.ui.favorite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter;
import com.lanlelio.android.util.UiUtils;

/**
 * 收藏夹
 */
public class ActivityFavorite extends BaseActivity {
    private ViewPager viewPager;

    @SuppressLint("ResourceAsColor")
    private void setupViewPager(){
        FavoriteFragment commodityFragment = new FavoriteFragment();
        FavoriteFragment shopFragment = new FavoriteFragment();

        commodityFragment.setArguments(UiUtils.buildTypeArguments("F"));
        shopFragment.setArguments(UiUtils.buildTypeArguments("S"));

        Fragment[] fragments = {commodityFragment, shopFragment};
        viewPager = (ViewPager)this.findViewById(R.id.favorite_viewpager);

        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.mypanli_favorite));
        viewPager.setAdapter(pagerAdapter);

        setupTabs(viewPager, null, R.color.default_red, 8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content layout must be set first, since setupViewPager looks up the pager inside it.
        setContentLayout(R.layout.activity_favorite, true);

        setupViewPager();
    }
}
