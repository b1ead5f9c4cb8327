/*
 * Shows a user-guide screen: a swipeable pager of guide images, plus buttons that open picture
 * walkthroughs, a cost estimator, an exchange-rate page, a scanner and a new-user guide. The guide
 * images come from the server or from cache. onStart reads the "Guides_1" cache and, when it is
 * empty, requestGuides sends a request whose reply arrives in onResponse. onResponse splits the
 * parsed guides by type, caches both groups and passes the type-1 group to showGuides, which
 * builds one clickable image page per guide. onClick routes every button tap through one switch,
 * three of them into WelcomeActivity with a list of drawable ids.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.WelcomeActivity;
import com.lanlelio.android.model.GuideModel;
import com.lanlelio.android.ui.adapter.ViewPagerAdapter;
import com.lanlelio.android.ui.mypanli.more.tool.EstimateActicity;
import com.lanlelio.android.ui.mypanli.more.tool.ScannerActivity;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener,
		RequestManager.ResponseListener {
	private RelativeLayout layoutViewPager;
	private ViewPager guideViewPager;
	private Button buyBookOneButton;
	private Button buyBookTwoButton;
	private Button buyBookThreeButton;
	private ImageView costImage;
	private ImageView  exchangeRateImage;
	private ImageView  scannerImage;
	private ImageView newImage;
	private ImageView pointBottom;
	/**
	 * Delivers replies to this activity's onResponse; it is built in onCreate with the activity's
	 * request tag.
	 */
	private RequestManager apiClient;
	/**
	 * One ApiRequest reused for the guides call; requestGuides sets its path and tag before each
	 * send.
	 */
	private ApiRequest apiRequest;
	/**
	 * Holds either the cached type-1 list or, after a reply, the full parsed list before it is
	 * split by type.
	 */
	private ArrayList<GuideModel> guides;
	/**
	 * Drawable ids for the first walkthrough, in the order WelcomeActivity receives them; onClick
	 * boxes them with toIntegerList and sends them under "pics".
	 */
	private int[] daigouPics = { R.drawable.bg_guidehome_daigou_01,
			R.drawable.bg_guidehome_daigou_02, R.drawable.bg_guidehome_daigou_03,
			R.drawable.bg_guidehome_daigou_05, R.drawable.bg_guidehome_daigou_06,
			R.drawable.bg_guidehome_daigou_07, R.drawable.bg_guidehome_daigou_08,
			R.drawable.bg_guidehome_daigou_09, R.drawable.bg_guidehome_daigou_10 };
	/**
	 * Six drawable ids for the second walkthrough, sent the same way as daigouPics.
	 */
	private int[] joinBuyPics = { R.drawable.bg_guidehome_joinbuy_01,
			R.drawable.bg_guidehome_joinbuy_02, R.drawable.bg_guidehome_joinbuy_03,
			R.drawable.bg_guidehome_joinbuy_04, R.drawable.bg_guidehome_joinbuy_05,
			R.drawable.bg_guidehome_joinbuy_06 };
	/**
	 * Nine drawable ids for the third walkthrough, sent the same way as daigouPics.
	 */
	private int[] daigou2Pics = { R.drawable.bg_guidehome_daigou2_01,
			R.drawable.bg_guidehome_daigou2_02,
			R.drawable.bg_guidehome_daigou2_03,
			R.drawable.bg_guidehome_daigou2_04,
			R.drawable.bg_guidehome_daigou2_05,
			R.drawable.bg_guidehome_daigou2_06,
			R.drawable.bg_guidehome_daigou2_07,
			R.drawable.bg_guidehome_daigou2_08,
			R.drawable.bg_guidehome_daigou2_09 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_guide_home, true);
		setTitleText(getString(R.string.user_guide));
		apiClient = new RequestManager(this, this, getRequestTag());
		apiRequest = new ApiRequest("cart/AddToShoppingcart");
		bindViews();
		bindListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible, so a cached list is reused without a
		// network call; only when ListUtils reports the cache empty is requestGuides sent.
		guides = (ArrayList<GuideModel>) UserManager.getCache("Guides_1",
				false);
		if (ListUtils.isEmpty(guides)) {
			requestGuides();
		} else {
			showGuides(guides);
		}
	}

	private void bindViews() {
		layoutViewPager = (RelativeLayout) findViewById(R.id.layout_viewpager);
		guideViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		buyBookOneButton = (Button) findViewById(R.id.btn_guide_buybookone);
		buyBookTwoButton = (Button) findViewById(R.id.btn_guide_buybooktwo);
		buyBookThreeButton = (Button) findViewById(R.id.btn_guide_buybookthree);
		costImage = (ImageView) findViewById(R.id.btn_guide_cost);
		exchangeRateImage = (ImageView) findViewById(R.id.btn_guide_exchangerate);
		scannerImage = (ImageView) findViewById(R.id.btn_guide_scanner);
		newImage = (ImageView) findViewById(R.id.btn_guide_new);
		pointBottom = (ImageView)findViewById(R.id.guide_point_bottom);
	}

	private void bindListeners() {
		buyBookOneButton.setOnClickListener(this);
		buyBookTwoButton.setOnClickListener(this);
		buyBookThreeButton.setOnClickListener(this);
		costImage.setOnClickListener(this);
		exchangeRateImage.setOnClickListener(this);
		scannerImage.setOnClickListener(this);
		buyBookOneButton.setOnClickListener(this);
		newImage.setOnClickListener(this);
	}

	/**
	 * Path and tag are both "data/Guides", and onResponse matches on that tag, so changing the tag
	 * here without changing onResponse would make the reply be ignored.
	 */
	private void requestGuides() {
		apiRequest.setPath("data/Guides");
		apiRequest.setTag("data/Guides");
		apiRequest.setNeedLogin(false);
		apiClient.send(apiRequest);
	}

	/**
	 * Rebuilds the pager from scratch on each call: one full-stretch ImageView per guide, loaded
	 * through ImageLoader with bg_guidehome_null given for both drawable arguments, all wrapped in
	 * a new ViewPagerAdapter.
	 */
	private void showGuides(ArrayList<GuideModel> guides) {
		// An empty list hides the whole pager block, but the method still continues and leaves an
		// adapter with no pages; e.g. a reply where every guide is type 0 gives a newGuides of
		// size 0, so the block goes GONE.
		if (ListUtils.isEmpty(guides)) {
			layoutViewPager.setVisibility(View.GONE);
		} else {
			layoutViewPager.setVisibility(View.VISIBLE);
		}
		List<View> lstPages = new ArrayList<View>();
		for (final GuideModel guide : guides) {
			ImageView guide1View = new ImageView(this);
			guide1View.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.loadImage(guide1View, guide.getGuideImage(),
					R.drawable.bg_guidehome_null,
					R.drawable.bg_guidehome_null, this);
			lstPages.add(guide1View);
			// Each page captures its own guide, so a tap opens a web page titled with that guide's
			// name and addressed by that guide's id.
			guide1View.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int guideId = guide.getGuideId();
					UiUtils.openWebPage(GuideActivity.this,
							guide.getGuideName(),
							"http://203.0.113.10:8021//content/guideqacontent.aspx?id="
									+ guideId);
				}
			});
		}
		guideViewPager.setPageMargin(10);
		guideViewPager.setAdapter(new ViewPagerAdapter(lstPages));
		// The indicator is sized to the page count and hidden when there are fewer than two pages;
		// e.g. a single guide shows no dots.
		BitmapUtil.setPointCount(guides.size(), 21);
		if (guides.size() < 2) {
			pointBottom.setVisibility(View.GONE);
		}
		// The dots are drawn for the page selected at the moment this runs, using the selected and
		// normal point drawables.
		pointBottom.setImageBitmap(BitmapUtil.getPointBitmap(guideViewPager
				.getCurrentItem(), R.drawable.welcome_point_selected,
				R.drawable.welcome_point_normal));
		// setOnClickListener replaces any listener already set, so registering the buttons again
		// does not make one tap fire twice.
		bindListeners();
	}

	@Override
	public void onResponse(ApiRequest response) {
		// Only the guides reply is handled; a failed reply, or a list that ListUtils reports
		// empty, leaves both the cache and the pager as they were.
		if (response.getTag().equals("data/Guides")) {
			if (response.isSuccess()) {
				guides = (ArrayList<GuideModel>) JsonUtils.fromJson(
						response.getResult(),
						new TypeToken<ArrayList<GuideModel>>() {
						}.getType());
				if (!ListUtils.isEmpty(guides)) {
					ArrayList<GuideModel> newGuides = new ArrayList<GuideModel>();
					ArrayList<GuideModel> oldGuides = new ArrayList<GuideModel>();
					// Type 1 goes to the shown list, type 0 to a second cached list, and any other
					// type is dropped; e.g. types [1, 0, 1, 2] give two new guides, one old guide
					// and one discarded guide.
					for (GuideModel guide : guides) {
						if (guide.getType() == 1) {
							newGuides.add(guide);
						} else if (guide.getType() == 0) {
							oldGuides.add(guide);
						}
					}

					// Both lists are cached before anything is shown, so the next onStart finds
					// "Guides_1" and skips the request; if the type-1 list is empty, the next
					// onStart requests again.
					UserManager.putCache("Guides_1", newGuides, false);
					UserManager.putCache("Guides_0", oldGuides, false);
					showGuides(newGuides);
				}
			}
		}
	}
	/**
	 * Boxes each int into an ArrayList<Integer> in the same order, the type that
	 * Intent.putIntegerArrayListExtra needs; e.g. the nine daigouPics ids become a nine-element
	 * list.
	 */
	public ArrayList<Integer> toIntegerList(int[] intArrays){  
		ArrayList<Integer> query_ids = new ArrayList<Integer>(); 
		for(int i=0;i<intArrays.length;i++){  
		  query_ids.add(intArrays[i]);  
		} 
		return query_ids;
	}    

	@Override
	public void onClick(View v) {
		// One intent tagged "Guide" is prepared up front, but only the three walkthrough buttons
		// send it, and each of those then finishes this screen; the other buttons open their
		// targets and leave this screen on the back stack.
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.putExtra("Tag","Guide");
		switch (v.getId()) {
		case R.id.btn_guide_buybookone:

			intent.putIntegerArrayListExtra("pics",toIntegerList(daigouPics));
			startActivity(intent);
			finish();
			break;
		case R.id.btn_guide_buybooktwo:

			intent.putIntegerArrayListExtra("pics",toIntegerList(joinBuyPics));
			startActivity(intent);
			finish();
			break;
		case R.id.btn_guide_buybookthree:

			intent.putIntegerArrayListExtra("pics",toIntegerList(daigou2Pics));
			startActivity(intent);
			finish();
			break;
		case R.id.btn_guide_cost:
			startActivity(new Intent(this, EstimateActicity.class));
			break;
		case R.id.btn_guide_exchangerate:
			UiUtils.openWebPage(this, getString(R.string.guide_home_rote),
					"http://qq.ip138.com/hl.asp");
			break;
		case R.id.btn_guide_scanner:
			startActivity(new Intent(this, ScannerActivity.class));
			break;
		case R.id.btn_guide_new:
			UiUtils.openNewGuide(this);
			break;
		}
	}
}
