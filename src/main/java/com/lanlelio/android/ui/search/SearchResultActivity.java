/*
 * Shows product search results for either a category or a keyword in a staggered grid that loads
 * more pages when pulled up. onCreate reads the intent extras, finds the views, wires the
 * listeners and sends the first page request. A favourite-status request follows only when a login
 * token exists. Every request goes through one RequestManager and returns to onResponse, which
 * dispatches on the request's tag string. The adapter's page index is shared state: it is reset to
 * 1 for each new query and advanced after each non-empty page. sortOrder, searchType, selectedTags
 * and the favourite fields decide what the next request sends.
 */
package com.lanlelio.android.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.CommonProductModel;
import com.lanlelio.android.model.ProductTag;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.urlorder.ActivityUrlFavorite;
import com.lanlelio.android.ui.widget.RefreshGridView;
import com.lanlelio.android.ui.widget.TagHorizontalListView;
import com.lanlelio.android.ui.widget.waterfall.PullToRefreshStaggeredGridView;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.PageUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.utils.SpUtils;
import com.lanlelio.android.widget.myradiogroup.MyRadioGroup;
import com.lanlelio.android.widget.myradiogroup.RadioTab;
import com.lanlelio.android.widget.titlebar.LanlelioTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the title menu, the search icon, the favourite button, the
 * no-result link, the tag list and every API response.
 */
@SuppressLint("CutPasteId")
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RequestManager.ResponseListener {

	/**
	 * Picks which endpoint requestProducts calls; the intent extra "SearchType" maps 0 to category
	 * search and any other value to keyword search.
	 */
	public enum SearchType {
		SearchByCategory,
		SearchByKeyword
	}

	/**
	 * Each value becomes a server orderParam integer, and the mapping differs between the two
	 * search types (see requestProducts).
	 */
	public enum SortOrder {
		SortByCommonDesc,
		SortBySaleNumDesc,
		SortByPriceDesc,
		SortByPriceEsc
	}

	private SearchType searchType;
	private SortOrder sortOrder;
	private String sourceName;
	private String categoryName;
	/**
	 * Defaults to 0 when the extra is absent; it is sent with both kinds of search and with the
	 * favourite requests.
	 */
	private int categoryId;
	private String keywords;

	private TextView rightMenuText;
	private EditText searchEdit;
	private ImageView searchIcon;
	private TextView categoryNameText;
	private MyRadioGroup tabGroup;
	private Button favoriteButton;
	private View tagLayout;
	private LinearLayout nullLayout;
	private LinearLayout tagContainer;
	private RelativeLayout searchTitleLayout;
	private TextView nullText;

	private TagAdapter tagAdapter;
	private TagHorizontalListView tagListView;
	private PullToRefreshStaggeredGridView waterfallView;

	private LanlelioTitleBar titleBar;
	/**
	 * Holds at most 5 tags with no duplicates, enforced in onItemClick; joinSelectedTagIds turns
	 * it into the tagIds parameter.
	 */
	private List<ProductTag> selectedTags = new ArrayList<ProductTag>();
	/**
	 * Set by the favourite-status and add-favourite responses; the favourite button does nothing
	 * while this is still null.
	 */
	private String favoriteId;
	private boolean isFavorite = false;
	/**
	 * Reassigned by every request builder; onResponse receives the finished request as a parameter
	 * that shadows this field.
	 */
	private ApiRequest request;
	/**
	 * Replaced on each successful category response; onItemClick indexes into it, so its positions
	 * must match the tagAdapter built from the same list.
	 */
	private List<ProductTag> tags;
	private ProductAdapter productAdapter;
	/**
	 * The same list instance is given to productAdapter in initViews, so clear or addAll followed
	 * by notifyDataSetChanged updates the grid, and item clicks index straight into it.
	 */
	private List<CommonProductModel> products;
	// 从高到低——false
	private boolean sortByPriceDesc = false;
	private RequestManager requestManager;

	private View slideBarLayout;
	private boolean slideBarShown = true; // 指示导航条当前的状态
	private boolean animationIdle = true; // 指示滑动动画状态，避免动画过程中再启动动画
	private int waterfallHeight = 0; // 瀑布流的高度，用于动画参数
	/**
	 * Converted to pixels with UiUtils.dip2px in animateSlideBar; the bar moves by twice that,
	 * e.g. 100 px gives a 200 px slide.
	 */
	private int slideOffsetDp = 50;

	/**
	 * The order matters: initData sets searchType and favoriteButton, which initSearchState in
	 * initViews reads, and bindListeners needs the views that initViews finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_search_result, false);
		initData();
		initViews();
		bindListeners();
		showLoading(this);

		requestProducts();

		if (!TextUtils.isEmpty(UserManager.getToken())) {
			requestFavoriteStatus();
		}
	}

	/**
	 * Resets to page 1, chooses the price order from sortByPriceDesc and flips the flag, then
	 * reloads with the new order.
	 */
	private void toggleSortByPrice(RadioTab price) {
		productAdapter.setPageIndex(1);
		showLoading(this);
		price.setChecked(true);
		if (sortByPriceDesc) {
			sortOrder = SortOrder.SortByPriceDesc;
			sortByPriceDesc = false;
			price.showDownArrow();
		} else {
			sortOrder = SortOrder.SortByPriceEsc;
			sortByPriceDesc = true;
			price.showUpArrow();
		}
		price.toggle();
		requestProducts();
	}

	private void initData() {
		sourceName = this.getIntent().getStringExtra("SearchResultActivity");
		categoryName = this.getIntent().getStringExtra("CategoryName");
		categoryId = this.getIntent().getIntExtra("CategoryId", 0);
		// Any nonzero value selects keyword search.
		searchType = this.getIntent().getIntExtra("SearchType", 0) == 0 ? SearchType.SearchByCategory : SearchType.SearchByKeyword;
		keywords = this.getIntent().getStringExtra("KeyWords");

		titleBar = (LanlelioTitleBar) findViewById(R.id.search_titlebar);
		searchEdit = (EditText) titleBar.findViewById(R.id.title_search_et);
		rightMenuText = (TextView) titleBar.findViewById(R.id.title_right_menu);
		favoriteButton = (Button) findViewById(R.id.addfavorite_btn);
		// Passes this activity as the response listener, so every request sent through it comes
		// back in onResponse.
		requestManager = new RequestManager(this, this, "SearchResultActivity");
	}
	private void initViews() {
		slideBarLayout = findViewById(R.id.layout_slidebar_radiogroup);
		searchTitleLayout = (RelativeLayout) findViewById(R.id.search_title_layout);
		categoryNameText = (TextView) findViewById(R.id.categoryname_tv);
		searchIcon = (ImageView) findViewById(R.id.image_search_icon);
		tagContainer = (LinearLayout) findViewById(R.id.tag_listview_up);
		tagLayout = findViewById(R.id.layout_tag);
		tagListView = (TagHorizontalListView) findViewById(R.id.search_result_tagview);
		waterfallView = (PullToRefreshStaggeredGridView) findViewById(R.id.search_result_waterfall);
		// Only pull-from-end is enabled, which loads the next page; the pull-down handler is
		// empty.
		waterfallView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		waterfallView.setEmptyView(emptyView);
		getReloadView().setVisibility(View.GONE);
		products = new ArrayList<CommonProductModel>();
		productAdapter = new ProductAdapter(SearchResultActivity.this);
		// The cast holds because products was created as an ArrayList just above.
		productAdapter.setItems((ArrayList<CommonProductModel>) products);
		waterfallView.setAdapter(productAdapter);
		initSearchState();
		// Page index 1 marks a fresh query; onResponse clears the old results when it sees 1.
		productAdapter.setPageIndex(1);
		nullLayout = (LinearLayout) this.findViewById(R.id.serch_layout_null);
		nullText = (TextView) this.findViewById(R.id.serch_null);
	}

	/**
	 * Keyword mode hides the favourite button and the tag bar, which only act on categories. The
	 * header shows the category name or the keywords, and the sort starts at the default order.
	 */
	private void initSearchState() {
		tabGroup = (MyRadioGroup) findViewById(R.id.search_grouptab);
		// Tab labels come from a string array; position 2 is the price tab given its own click
		// handler in bindListeners.
		tabGroup.setButtons(getResources().getStringArray(R.array.search_title));
		if (searchType == SearchType.SearchByKeyword) {
			favoriteButton.setVisibility(View.GONE);
			tagLayout.setVisibility(View.GONE);
			AnalyticsUtils.trackEvent(this, "ui_action", "search_by_key", keywords, 0L);
		}
		if (searchType == SearchType.SearchByCategory) {
			categoryNameText.setText(categoryName);
		} else {
			categoryNameText.setText(keywords);
		}
		sortOrder = SortOrder.SortByCommonDesc;
		// The UUID is made only when none is stored, so later keyword searches keep sending the
		// same "sign".
		if (TextUtils.isEmpty(SpUtils.get("UUIDSign", "").toString())) {
			SpUtils.put("UUIDSign", UUID.randomUUID().toString());
		}
	}
	private void bindListeners() {

		rightMenuText.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		tagListView.setOnItemClickListener(this);
		// 价格按钮：每次点击都切换升降序
		tabGroup.getButton(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultActivity.this.toggleSortByPrice((RadioTab) v);
				RadioTab lastTab = tabGroup.getLastButton();
				if (lastTab != (RadioTab) v) {
					lastTab.setChecked(false);
					lastTab.toggle();
					tabGroup.setLastButton((RadioTab) v);
				}
			}
		});
		// 按钮事件
		tabGroup.setOnCheckedChangedListener(new MyRadioGroup.OnButtonCheckedListener() {
			@Override
			public void onButtonChecked(RadioTab tab) {
				int checkedId = tab.getPosition();
				productAdapter.setPageIndex(1);
				SearchResultActivity.this.showLoading(SearchResultActivity.this);
				switch (checkedId) {
					case 0:
						sortOrder = SortOrder.SortByCommonDesc;
						break;
					case 1:
						sortOrder = SortOrder.SortBySaleNumDesc;
						break;
				}
				requestProducts();
			}
		});

		getReloadView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				waterfallView.setRefreshing();
			}
		});
		waterfallView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The grid position indexes products directly.
				UiUtils.openProduct(products.get(i).getProductUrl(), false, "5",SearchResultActivity.this,"");
			}
		});
		waterfallView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass, so animateSlideBar starts from the latest measured
				// grid height.
				waterfallHeight = waterfallView.getHeight();
			}
		});

		((RefreshGridView) waterfallView.getRefreshableView()).setOnScrollStateChangedListener(new PageUtils.OnScrollStateChangedListener() {

			// Scrolling down hides the bar only while it is shown and no animation runs; scrolling
			// up below shows it only while hidden.
			@Override
			public void onScrollDown() {
				if (slideBarShown && animationIdle) {
					animateSlideBar();
				}
			}

			@Override
			public void onScrollUp() {
				if (!slideBarShown && animationIdle) {
					animateSlideBar();
				}
			}
		});

		// 设置下拉，上拉加载事件
		waterfallView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			// Pull-up sends the current page index, which nextPage advanced after the previous
			// page arrived.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				requestProducts();
			}
		});
	}

	/**
	 * 滑动时同时使瀑布流和搜索条滑动：先改变瀑布流的高度，再平移搜索条布局
	 */
	private void animateSlideBar() {
		// Cleared again only in the translation's onAnimationEnd, so scroll callbacks cannot start
		// a second run midway.
		animationIdle = false;
		slideBarLayout.clearAnimation();
		waterfallView.clearAnimation();

		int px = UiUtils.dip2px(this, (float) slideOffsetDp);
		// Example: screen height 1920 and px 100 give 1720 as the target grid height.
		int invisibleHeight = UiUtils.getScreenHeight() - 2 * px;
		int visibleHeight = waterfallHeight;

		// Both ways the height runs from the last measured height to the hidden-bar height.
		int fromHeight = visibleHeight, toHeight = invisibleHeight, fromYDelta, toYDelta;
		// Showing slides the bar from -2px back to 0; hiding slides it from 0 to -2px, e.g. up by
		// 200 for px 100.
		if (!slideBarShown) {
			fromYDelta = -2 * px;
			toYDelta = 0;
		} else {
			fromYDelta = 0;
			toYDelta = -2 * px;
		}
		final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
		// Keeps the bar at its end offset until onAnimationEnd clears the animation.
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(300);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// When showing, the bar must become visible first because the hide path left it
				// GONE.
				if (!slideBarShown) {
					slideBarLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slideBarLayout.clearAnimation();
				waterfallView.clearAnimation();
				// The state flips only after the slide finishes; a bar that has just been hidden
				// is set to GONE.
				if (slideBarShown) {
					slideBarLayout.setVisibility(View.GONE);
					slideBarShown = false;
				} else {
					slideBarShown = true;
				}
				animationIdle = true;
			}
		});

		// The 100 ms height change runs first and starts the 300 ms slide when it ends, so
		// animationIdle stays false for both.
		ObjectAnimator o = ObjectAnimator.ofInt(waterfallView, "height", fromHeight, toHeight);
		o.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				slideBarLayout.startAnimation(translateAnimation);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);

			}
		});
		o.setDuration(100).start();

	}

	/**
	 * 查询当前分类是否被收藏
	 */
	private void requestFavoriteStatus() {
		// The tag equals the path, which is the string onResponse matches on.
		request = new ApiRequest("Favorites/IsFavoriteCategoryOrTag");
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "0");
		params.put("categoryId", String.valueOf(categoryId));
		request.setParams(params);
		request.setTag("Favorites/IsFavoriteCategoryOrTag");
		request.setNeedLogin(true);
		requestManager.send(request);
	}

	/**
	 * 加载数据
	 */
	private void requestProducts() {
		// Both controls stay disabled until a successful Search/SearchProducts response re-enables
		// them.
		favoriteButton.setEnabled(false);
		tagListView.setEnabled(false);
		// Every branch below overwrites this initial value.
		int orderParam = 1;
		// Category search calls Search/SearchProducts with orderParam 0 to 3 in enum order;
		// keyword search calls Search/Search with 0, 6, 1, 2, so SortByPriceEsc sends 3 there and
		// 2 here.
		switch (searchType) {
			case SearchByCategory:
				switch (sortOrder) {
					case SortByCommonDesc:
						orderParam = 0;
						break;
					case SortBySaleNumDesc:
						orderParam = 1;
						break;
					case SortByPriceDesc:
						orderParam = 2;
						break;
					case SortByPriceEsc:
						orderParam = 3;
						break;
					default:
						orderParam = 0;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("categoryId", String.valueOf(categoryId));
				params.put("pageIndex", String.valueOf(productAdapter.getPageIndex()));
				// An empty string when no tag is selected.
				params.put("tagIds", joinSelectedTagIds());
				params.put("orderParam", String.valueOf(orderParam));
				params.put("pageSize", "15");
				UserInfo user = UserManager.getUserInfo();
				// An empty userId when no user is logged in.
				params.put("userId", user != null ? String.valueOf(user.getUserId()) : "");
				request = new ApiRequest("Search/SearchProducts");
				request.setParams(params);
				request.setTag("Search/SearchProducts");
				request.setNeedLogin(false);
				requestManager.send(request);
				break;
			case SearchByKeyword:
				switch (sortOrder) {
					case SortByCommonDesc:
						orderParam = 0;
						break;
					case SortBySaleNumDesc:
						orderParam = 6;
						break;
					case SortByPriceDesc:
						orderParam = 1;
						break;
					case SortByPriceEsc:
						orderParam = 2;
						break;
					default:
						orderParam = 0;
						break;
				}
				Map<String, String> keywordsParams = new HashMap<String, String>();
				// The stored UUID created in initSearchState.
				keywordsParams.put("sign", SpUtils.get("UUIDSign", "").toString());
				keywordsParams.put("type", "1");
				keywordsParams.put("keywords", keywords);
				keywordsParams.put("categoryId", String.valueOf(categoryId));
				keywordsParams.put("orderParam", String.valueOf(orderParam));
				keywordsParams.put("pageIndex", String.valueOf(productAdapter.getPageIndex()));
				// The keyword endpoint takes its page size as pageCount instead of pageSize.
				keywordsParams.put("pageCount", "15");
				request = new ApiRequest("Search/Search");
				request.setParams(keywordsParams);
				request.setTag("Search/Search");
				request.setNeedLogin(false);
				requestManager.send(request);
				break;
		}
	}

	/**
	 * 添加专辑
	 */
	private void addFavorite() {
		// Sends the category name with its id; on success onResponse stores the returned
		// favoriteId.
		request = new ApiRequest("Favorites/AddCategoryOrTagFavorite");
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "0");
		params.put("categoryId", String.valueOf(categoryId));
		params.put("categoryName", categoryName);
		request.setTag("Favorites/AddCategoryOrTagFavorite");
		request.setParams(params);
		request.setNeedLogin(true);
		requestManager.send(request);
	}

	/**
	 * 删除专辑
	 */
	private void deleteFavorite() {
		// Removes by the favoriteId received earlier.
		request = new ApiRequest("Favorites/DeleteFavoriteOrShop");
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", favoriteId);
		params.put("type", "2");
		request.setTag("Favorites/DeleteFavoriteOrShop");
		request.setNeedLogin(true);
		request.setParams(params);
		requestManager.send(request);
	}

	/**
	 * 获取被选中的标签的id，使用逗号分隔
	 */
	private String joinSelectedTagIds() {
		// Example: tags with ids 12 and 7 give "12,7"; no selected tags give "".
		String joinedTagIds = "";
		if (!ListUtils.isEmpty(selectedTags)) {
			for (ProductTag tag : selectedTags) {
				if (!joinedTagIds.isEmpty()) {
					joinedTagIds += ",";
				}
				joinedTagIds += tag.getTagId();
			}
		}
		return joinedTagIds;
	}

	/**
	 * 显示没有数据
	 */
	private void showEmptyResult() {
		// Hides the grid and shows the no-result layout; a click on the text reaches onClick as
		// serch_null.
		nullLayout.setVisibility(View.VISIBLE);
		waterfallView.setVisibility(View.GONE);
		SpannableStringBuilder ssb = UiUtils.buildLinkText(getString(R.string.serch_null), getResources().getColor(R.color.default_red), 3, 11, "link");
		nullText.setText(ssb);
		nullText.setOnClickListener(this);

	}
	/**
	 * Reverses the current favourite state; it runs when a login flow returns a result.
	 */
	private void reloadFavorite() {
		if (isFavorite) {
			deleteFavorite();
		} else {
			addFavorite();
		}

	}
	@Override
	public void onResponse(ApiRequest request) {
		String url = request.getTag();
		hideLoading();
		if (url.equals("Search/SearchProducts")) {
			// On page 1 the old results are cleared before the outcome is checked, so a failed
			// fresh query also empties the grid.
			if (productAdapter.getPageIndex() == 1) {
				products.clear();
				productAdapter.notifyDataSetChanged();
			}
			if (request.isSuccess()) {
				favoriteButton.setEnabled(true);
				tagListView.setEnabled(true);
				tagContainer.setEnabled(true);
				try {
					JSONObject result = new JSONObject(request.getResult());

					// 初始化商品列表
					List<CommonProductModel> list = (List<CommonProductModel>) JsonUtils.fromJson(result.getString("list"), new TypeToken<List<CommonProductModel>>() {
					}.getType());
					// 初始化标签列表
					tags = (List<ProductTag>) JsonUtils.fromJson(result.getString("tags"), new TypeToken<List<ProductTag>>() {
					}.getType());

					// 加载标签
					if (!ListUtils.isEmpty(tags)) {
						// A new tag adapter is built on each successful page, including later
						// pages, from that page's tags.
						tagAdapter = new TagAdapter(SearchResultActivity.this);
						tagAdapter.addItems(tags);
						tagListView.setAdapter(tagAdapter);
						tagLayout.setVisibility(View.VISIBLE);
					} else {
						tagLayout.setVisibility(View.GONE);
					}

					// 加载商品
					if (!ListUtils.isEmpty(list)) {
						// nextPage advances the index so the next pull-up asks for the following
						// page.
						products.addAll(list);
						productAdapter.notifyDataSetChanged();
						productAdapter.nextPage();
						// With no further page, pulling is disabled until a later response
						// restores PULL_FROM_END.
						boolean hasNext = result.getBoolean("hasNext");
						productAdapter.setHasNext(hasNext);
						// 当没有下一页时，禁止再加载更多
						if (!hasNext) {
							waterfallView.onRefreshComplete();
							waterfallView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							waterfallView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}
					}
				} catch (Exception e) {
					// A parse failure is only logged; the list keeps whatever it held.
					e.printStackTrace();
				}
			} else {
				// Only a failed first page shows the error and hides the category-only controls;
				// later-page failures just end the refresh.
				if (productAdapter.getPageIndex() == 1) {
					showError(request.getStatus().getMessage());
					waterfallView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					favoriteButton.setVisibility(View.GONE);
					tagLayout.setVisibility(View.GONE);
				}
			}
			// Ends the pull indicator whatever the outcome.
			waterfallView.onRefreshComplete();
		} else if (url.equals("Search/Search")) {
			hideLoading();
			if (productAdapter.getPageIndex() == 1) {
				products.clear();
				productAdapter.notifyDataSetChanged();
			}
			if (request.isSuccess()) {
				try {
					JSONObject result = new JSONObject(request.getResult());
					List<CommonProductModel> list = (List<CommonProductModel>) JsonUtils.fromJson(result.getString("list"), new TypeToken<List<CommonProductModel>>() {
					}.getType());
					if (!ListUtils.isEmpty(list)) {
						products.addAll(list);
						productAdapter.notifyDataSetChanged();
						// Restores the grid in case an earlier search left the no-result layout
						// showing.
						nullLayout.setVisibility(View.GONE);
						waterfallView.setVisibility(View.VISIBLE);
						productAdapter.nextPage();
						boolean hasNext = result.getBoolean("hasNext");
						productAdapter.setHasNext(hasNext);
						// 当没有下一页时，禁止再加载更多
						if (!hasNext) {
							waterfallView.onRefreshComplete();
							waterfallView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							waterfallView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}
					} else {
						// An empty list switches to the no-result layout.
						showEmptyResult();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (productAdapter.getPageIndex() == 1) {
					waterfallView.setEmptyView(emptyView);
					showError(request.getStatus().getMessage());
				}
			}
			waterfallView.onRefreshComplete();
		} else if (url.equals("Favorites/IsFavoriteCategoryOrTag")) {
			if (request.isSuccess()) {
				try {
					JSONObject result = new JSONObject(request.getResult());
					// This local shadows the field; the branches below set the field and the
					// button background to match.
					boolean isFavorite = result.getBoolean("isFavorite");
					favoriteId = result.getString("favoriteId");
					if (isFavorite) {
						favoriteButton.setBackgroundResource(R.drawable.clicktofavorite_on);
						this.isFavorite = true;
					} else {
						favoriteButton.setBackgroundResource(R.drawable.clicktofavorite);
						this.isFavorite = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (url.equals("Favorites/AddCategoryOrTagFavorite")) {
			if (request.isSuccess()) {
				// A result of "0" shows the cancel message and leaves isFavorite and favoriteId
				// unchanged.
				if (request.getResult().equals("0")) {
					UiUtils.showToast(R.string.favorite_cancle);
				} else {
					try {
						JSONObject result = new JSONObject(request.getResult());
						favoriteId = result.getString("favoriteId");
						UiUtils.showToast(R.string.favorite_success);
						favoriteButton.setBackgroundResource(R.drawable.clicktofavorite_on);
						this.isFavorite = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (url.equals("Favorites/DeleteFavoriteOrShop")) {
			if (request.isSuccess()) {
				Gson gson = new Gson();
				// The result is read as a JSON boolean: true clears the favourite state, false
				// keeps it and shows the success string.
				Boolean deleteSuccess = gson.fromJson(request.getResult(), new TypeToken<Boolean>() {
				}.getType());
				if (deleteSuccess) {
					this.isFavorite = false;
					favoriteButton.setBackgroundResource(R.drawable.clicktofavorite);
					UiUtils.showToast(getString(R.string.favorite_cancle));
				} else {
					UiUtils.showToast(getString(R.string.favorite_success));
				}
			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the exit uses these slide animations.
		this.overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String tag = null;
		if (data != null) {
			tag = data.getStringExtra("ResultTag");
		}
		// 1011 matches the request code passed to checkLogin for the favourite button; the
		// returned tag chooses between a status refresh and a favourite toggle.
		if (resultCode == Activity.RESULT_OK && requestCode == 1011) {
			if ("Favorites/IsFavoriteCategoryOrTag".equals(tag)) {
				requestFavoriteStatus();
			} else {
				reloadFavorite();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Each click reinstalls the title bar's search listener, prefilled with the current
		// category name or keywords.
		titleBar.setupSearch(searchType == SearchType.SearchByCategory ? "" + categoryName : "" + keywords, new LanlelioTitleBar.SearchListener() {
			@Override
			public boolean onSearch(String str) {
				favoriteButton.setVisibility(View.GONE);
				AnalyticsUtils.trackEvent(SearchResultActivity.this, "ui_action", "search_by_key", str, 0L);
				searchType = SearchType.SearchByKeyword;
				keywords = str;
				productAdapter.setPageIndex(1);
				searchEdit.setText("");
				tagLayout.setVisibility(View.GONE);
				categoryNameText.setText(str);
				SearchResultActivity.this.showLoading(SearchResultActivity.this);
				requestProducts();
				return false;
			}
		});
		switch (v.getId()) {
			// Returns the header to the category title and sets category mode without sending a
			// new request.
			case R.id.title_right_menu:
				searchEdit.setFocusable(false);
				UiUtils.hideKeyboard(this);
				titleBar.setVisibility(View.GONE);
				searchTitleLayout.setVisibility(View.VISIBLE);
				searchType = SearchType.SearchByCategory;
				favoriteButton.setVisibility(View.VISIBLE);
				break;

			case R.id.image_search_icon:
				if (sourceName.equals("SearchByCategory")) {
					searchTitleLayout.setVisibility(View.GONE);
				}
				titleBar.setVisibility(View.VISIBLE);
				searchEdit.setFocusable(true);
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();
				UiUtils.showKeyboard(searchEdit);

				break;
			case R.id.addfavorite_btn:
				// Acts only when checkLogin returns true and the favourite status has supplied a
				// favoriteId.
				if (checkLogin(1011) && favoriteId != null) {
					if (isFavorite) {
						AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "cancleSpecialFavorite", 0l);
						AnalyticsUtils.trackEvent(this, "取消关注专辑", null);
						deleteFavorite();
					} else {
						AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "addSpecialFavorite", 0l);
						AnalyticsUtils.trackEvent(this, "关注专辑", null);
						addFavorite();
					}
				}
				break;
			case R.id.serch_null:
				UiUtils.openWebPage(this,"如何下单",ActivityUrlFavorite.HOW_TO_ORDER_URL);
				break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {

		// Adds a tag only while fewer than 5 are selected and this one is not yet among them, by
		// ProductTag equality.
		if (selectedTags.size() < 5 && !selectedTags.contains(tags.get(i))) {
			showLoading(this);
			// Inflated without a parent, which the InflateParams suppression covers; the view
			// carries its ProductTag so the removal click can find it.
			View view = LayoutInflater.from(this).inflate(R.layout.layout_search_tagview, null);
			TextView text = (TextView) view.findViewById(R.id.tag_text);
			text.setText(tags.get(i).getTagName());
			view.setTag(tags.get(i));
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tagContainer.removeView(v);
					selectedTags.remove((ProductTag) v.getTag());
					productAdapter.setPageIndex(1);
					SearchResultActivity.this.showLoading(SearchResultActivity.this);
					requestProducts();

					// The container stays disabled until a successful category response re-enables
					// it.
					tagContainer.setEnabled(false);
				}
			});
			tagContainer.addView(view);
			selectedTags.add(tags.get(i));
			// A new tag set is a fresh query, so paging restarts at 1.
			productAdapter.setPageIndex(1);
			requestProducts();
			AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "category_selected", Long.valueOf(tags.get(i).getTagId()));
			Map<String, String> eventParms = new HashMap<String, String>();
			eventParms.put("标签名称",tags.get(i).getTagName());
			AnalyticsUtils.trackEvent(this, "点击标签", eventParms);
		}
	}

}
