/*
 * Pages through full-screen guide images with a row of dot indicators and then leaves for another
 * screen. Image resource ids come from the pics intent extra, and the Tag extra picks the
 * destination. initPages adds one blank page after the images, so swiping past the last image
 * selects an index equal to the image count, and onPageSelected treats that as the signal to
 * leave.
 */
package com.lanlelio.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlelio.android.ui.FragmentTabActivity;
import com.lanlelio.android.ui.adapter.ViewPagerAdapter;
import com.lanlelio.android.ui.mypanli.more.AboutActivity;
import com.lanlelio.android.ui.mypanli.more.GuideActivity;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/** App欢迎引导页 */
@SuppressLint("CutPasteId")
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * The dot for the current page is the only one set to disabled.
	 */
	private int currentPoint;// 当前属于第几页
	/**
	 * This holds Main, About or Guide from the Tag extra. Any other value, or none, leaves the
	 * user on the blank page.
	 */
	private String tag;
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private ArrayList<Integer> guidePics;
	private List<View> pageViews;
	private ImageView[] pointViews;

	/** 页面跳转 */
	private void goToPage(int page) {
		if (page >= 0 && page < guidePics.size()) {
			viewPager.setCurrentItem(page);
		}
	}

	private void selectPoint(int position) {
		// The upper bound rejects the blank page's index, so the last dot stays marked there.
		// Without the equality check, disabling and then re-enabling the same dot would leave no
		// dot marked.
		if (position >= 0 && position <= guidePics.size() - 1 && currentPoint != position) {
			pointViews[position].setEnabled(false);
			pointViews[currentPoint].setEnabled(true);
			currentPoint = position;
		}
	}

	/** 初始化页面 */
	private void initPages() {
		// A missing pics extra falls back to two built-in images.
		if (guidePics == null) {
			guidePics = new ArrayList<Integer>();
			guidePics.add(R.drawable.img_guide_one);
			guidePics.add(R.drawable.img_guide_two);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pageViews = new ArrayList<View>();
		// The loop runs size + 1 times. With two images, indices 0 and 1 get the images and index
		// 2 gets the transparent blank page.
		for (int i = 0; i <= guidePics.size(); i++) {
			ImageView view = new ImageView(this);
			if (i < guidePics.size()) {
				view.setLayoutParams(params);
				view.setImageBitmap(ImageLoader.decodeBitmap(getResources(), guidePics.get(i)));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				view.setLayoutParams(params);
				view.setImageResource(R.color.transparent);
			}
			pageViews.add(view);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager_welcome);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// This has to come after guidePics is set, because the dot count is taken from it.
		initPoints();
	}

	private void initPoints() {
		LinearLayout layoutPoint = (LinearLayout) findViewById(R.id.layout_point);
		pointViews = new ImageView[guidePics.size()];
		for (int i = 0; i < guidePics.size(); i++) {
			pointViews[i] = new ImageView(this);
			// Every dot except the last gets a 13 dp right margin, converted to pixels, so there
			// is no gap after the final dot.
			if (i < guidePics.size() - 1) {
				LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pointParams.setMargins(0, 0, UiUtils.dip2px(this, 13f), 0);
				pointViews[i].setLayoutParams(pointParams);
			}
			pointViews[i].setClickable(true);
			pointViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			pointViews[i].setImageResource(R.drawable.selector_welcome_point);
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(this);
			pointViews[i].setTag(i); // 设置位置tag，方便取出与当前位置对应
			layoutPoint.addView(pointViews[i]);
		}
		currentPoint = 0;
		pointViews[currentPoint].setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// initPoints set this tag to the dot's index, so the unboxed value is always a valid image
		// page.
		int position = (Integer) v.getTag();
		goToPage(position);
		selectPoint(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentLayout(R.layout.activity_welcome, false);
		guidePics = getIntent().getIntegerArrayListExtra("pics");
		tag = getIntent().getStringExtra("Tag");
		initPages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the Main destination, back is consumed, so the only way to leave is to page past
		// the last image.
		if (keyCode == KeyEvent.KEYCODE_BACK && "Main".equals(tag)) {
			return true;// 不处理返回键事件
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectPoint(position);
		if (position >= guidePics.size()) {
			// "Main" starts the tab screen and finishes. Any other tag leaves the blank page
			// showing.
			if ("Main".equals(tag)) {
				Intent intent = new Intent(WelcomeActivity.this, FragmentTabActivity.class);
				startActivity(intent);
				finish();
			} else if ("About".equals(tag)) {
				Intent intent = new Intent(WelcomeActivity.this, AboutActivity.class);
				startActivity(intent);
				finish();
			} else if ("Guide".equals(tag)) {
				Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

}
