/*
 * Group shipment detail screen that builds a tab pager in one of two layouts, chosen by whether
 * the group's user name equals the current user's nickname. The owner gets four tabs (detail, pay,
 * members, orders) and others get three (detail, pay, orders). In both layouts the fragments are
 * chained by callbacks, so a result produced on one tab is pushed into the next. The head flag is
 * set true on the owner path and false on the guest path before a result reaches the orders tab.
 * With no group in the intent, no tabs are built.
 */
package com.lanlelio.android.ui.home.piecepost.setpiecepost;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouOpenResult;
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter;
import com.lanlelio.android.ui.widget.NoScrollViewPager;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.widget.viewpagerindicator.ArrowTabPageIndicator;

/**
 * 拼邮详情页
 * 
 */
public class ActivitySetPiecePost extends BaseActivity {

	/**
	 * Static field, so it holds the indicator of the most recently created instance until that instance is destroyed.
	 */
	public static ArrowTabPageIndicator pageIndicator;
	private NoScrollViewPager viewPager;
	/**
	 * Read from the PinYouGroup intent extra; it may be null.
	 */
	private PinyouGroup group;

	/**
	 * GroupDetailFragment uses it to pass its open result on to the pay tab.
	 */
	public interface OpenResultListener {

		public void onResult(PinyouOpenResult result);
	}

	/**
	 * Same shape as OpenResultListener, but it delivers a result bound for the orders tab.
	 */
	public interface HeadResultCallback {
		public void onResult(PinyouOpenResult result);
	}

	/**
	 * Carries the group together with the open result from the pay tab to the members tab.
	 */
	public interface GroupResultCallback {

		public void onGroupResult(PinyouGroup result, PinyouOpenResult openResult);

	}

	/**
	 * Owner layout: results flow detail → pay → members → orders.
	 */
	private void initOwnerTabs() {
		setTitleText("发起拼邮");
		final GroupDetailFragment detailFragment = new GroupDetailFragment();
		detailFragment.setArguments(UiUtils.groupArguments(group));
		final GroupPayFragment payFragment = new GroupPayFragment();
		// The pay tab gets an empty type here, but 发起拼邮 in the guest layout.
		payFragment.setArguments(UiUtils.buildTypeArguments(""));
		final GroupMembersFragment membersFragment = new GroupMembersFragment();
		final GroupOrdersFragment ordersFragment = new GroupOrdersFragment();

		final Fragment[] fragments = new Fragment[] { detailFragment,
				payFragment, membersFragment, ordersFragment };

		detailFragment.setOpenResultListener(new OpenResultListener() {

			@Override
			public void onResult(PinyouOpenResult result) {
				payFragment.updateResult(result);
			}
		});

		payFragment.setGroupResultCallback(new GroupResultCallback() {

			@Override
			public void onGroupResult(PinyouGroup result,
					PinyouOpenResult openTeamResult) {
				// 成员结果
				membersFragment.updateGroup(result, openTeamResult);
			}
		});

		membersFragment.setHeadResultCallback(new HeadResultCallback() {

			@Override
			public void onResult(PinyouOpenResult result) {
				// Marks the result as the owner's before the orders tab receives it.
				result.setHead(true);
				ordersFragment.updateResult(result);

			}
		});

		OrderPagerAdapter adapter = new OrderPagerAdapter(
				getSupportFragmentManager(), fragments, getResources()
						.getStringArray(R.array.piecepost_titles));

		viewPager.setScrollble(false);
		viewPager.setAdapter(adapter);

		// The first three tabs show a right arrow; the last tab keeps the arrow margin but hides
		// the arrow.
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setRightArrowVisible(true, 0);
		pageIndicator.setRightArrowVisible(true, 1);
		pageIndicator.setRightArrowVisible(true, 2);
		pageIndicator.setRightArrowMarginVisible(true, 3);
		pageIndicator.setRightArrowGone(3);
	}

	/**
	 * Guest layout: results flow detail → pay → orders, with no members tab.
	 */
	private void initGuestTabs() {
		setTitleText(getString(R.string.joinfroup_title));
		final GroupDetailFragment detailFragment = new GroupDetailFragment();
		detailFragment.setArguments(UiUtils.groupArguments(group));
		final GroupPayFragment payFragment = new GroupPayFragment();
		payFragment.setArguments(UiUtils.buildTypeArguments("发起拼邮"));
		final GroupOrdersFragment ordersFragment = new GroupOrdersFragment();
		final Fragment[] fragments = new Fragment[] { detailFragment,
				payFragment, ordersFragment };
		OrderPagerAdapter adapter = new OrderPagerAdapter(
				getSupportFragmentManager(), fragments, getResources()
						.getStringArray(R.array.group_titles));

		detailFragment.setOpenResultListener(new OpenResultListener() {

			@Override
			public void onResult(PinyouOpenResult result) {
				payFragment.updateResult(result);
			}
		});

		payFragment.setHeadResultCallback(new HeadResultCallback() {

			@Override
			public void onResult(PinyouOpenResult result) {
				// Here the pay tab feeds the orders tab directly, with head cleared.
				result.setHead(false);
				ordersFragment.updateResult(result);

			}
		});

		viewPager.setScrollble(false);
		viewPager.setAdapter(adapter);

		pageIndicator.setViewPager(viewPager);

		// All three tabs use the margin variant, and the arrow is hidden on the last one.
		pageIndicator.setRightArrowMarginVisible(true, 0);
		pageIndicator.setRightArrowMarginVisible(true, 1);
		pageIndicator.setRightArrowMarginVisible(true, 2);
		pageIndicator.setRightArrowGone(2);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_lauchpiecepost_detail, true);
		// Overwrites the shared static indicator with this instance's view.
		pageIndicator = (ArrowTabPageIndicator) findViewById(R.id.indicator_piecepost_detail);
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager_piecepost_detail);
		group = (PinyouGroup) getIntent().getSerializableExtra("PinYouGroup");

		if (group != null) {
			// Ownership is decided by plain text comparison, so getUserName must not return null
			// here.
			if (group.getUserName().equals(
					UserManager.getUserInfo().getNickName())) {
				initOwnerTabs();
			} else {
				initGuestTabs();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the static field still points at this activity's view, so an indicator
		// set by a newer instance is not wiped.
		if (pageIndicator == findViewById(R.id.indicator_piecepost_detail)) {
			pageIndicator = null;
		}
		super.onDestroy();
	}
}
