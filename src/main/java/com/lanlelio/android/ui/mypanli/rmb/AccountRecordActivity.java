/*
 * Shows the account record screen as a pager of three record lists. Each page uses the same
 * fragment type, and its "type" argument ("0", "1" or "2") tells it which list to show. onCreate
 * sets the layout first, so the pager view exists when initViewPager looks it up. initViewPager
 * then builds the fragments, hands them with the title array to the adapter and links the tabs to
 * the pager.
 */
package com.lanlelio.android.ui.mypanli.rmb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter;
import com.lanlelio.android.util.UiUtils;

/**
 * 账户明细
 */
public class AccountRecordActivity extends BaseActivity{
	
	private ViewPager viewPager;
	
   @SuppressLint("ResourceAsColor")
   private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.favorite_viewpager);
        
        //各个页面对象
        RmbRecordFragment coinDetail = new RmbRecordFragment();
        RmbRecordFragment coinRecharge = new RmbRecordFragment();
        RmbRecordFragment coinReback = new RmbRecordFragment();
        
        // The type strings are the only difference between the pages; each fragment reads its own
        // from its arguments, so each page can load its own kind of record.
        coinDetail.setArguments(UiUtils.buildTypeArguments("0"));
        coinRecharge.setArguments(UiUtils.buildTypeArguments("1"));
        coinReback.setArguments(UiUtils.buildTypeArguments("2"));

        // The array order sets the page order and must stay in step with the order of the
        // coin_titles entries passed to the adapter.
        Fragment[] containers = { coinDetail, coinRecharge, coinReback };
        
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), containers, getResources()
                .getStringArray(R.array.coin_titles));
        
        viewPager.setAdapter(adapter);
        
     // 关联viewpager和tab
        setupTabs(viewPager, null, R.color.default_red, 8);
    }
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentLayout(R.layout.activity_favorite, true);

	        initViewPager();
	    }
	
}
