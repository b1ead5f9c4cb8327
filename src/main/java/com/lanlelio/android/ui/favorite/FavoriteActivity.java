/*
 * Shows the user's favorited products, categories and shops on three swipeable pages kept in step
 * with a three-button tab group. Each page is a pull-to-refresh list filled ten items at a time by
 * its own server request. Responses come back through onResponse, which tells them apart by
 * request tag, clears a list on page 1, appends the items and advances that tab's page index. A
 * long press marks or unmarks an item for removal. The marked ids are sent as a delete request
 * when the user pulls down on that tab or the activity pauses, and a finished delete reloads the
 * current page unless paused is set.
 */
package com.lanlelio.android.ui.favorite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.FavoriteCategoryTag;
import com.lanlelio.android.model.FavoriteProduct;
import com.lanlelio.android.model.FavoriteShop;
import com.lanlelio.android.ui.adapter.ViewPagerAdapter;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏页面
 */
public class FavoriteActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, RequestManager.ResponseListener, FavoriteCallback {

	/** 水平滚动ViewPager */
	private ViewPager viewPager;

	/** 界面类型：商品(0)、分类(1)、店铺(2) */
	private RadioGroup tabGroup;
	/**
	 * Written by both the tab listener and the page listener; only initPager reads it, and at that
	 * point it still holds its default 0.
	 */
	private int currentTab;

	/** 商品对应的ViewPager页面 */
	private View productView;
	/**
	 * Each list's handlers choose what to act on from the pager's current page, not from the view
	 * that fired.
	 */
	private EmptyPullToRefreshListView productListView;
	private FavoriteProductAdapter productAdapter;

	/** 分类对应的ViewPager页面 */
	private View categoryView;
	private EmptyPullToRefreshListView categoryListView;
	private FavoriteCategoryAdapter categoryAdapter;

	/** 店铺对应的ViewPager页面 */
	private View shopView;
	private EmptyPullToRefreshListView shopListView;
	private FavoriteShopAdapter shopAdapter;

	/** ViewPager页面适配器 */
	private ViewPagerAdapter pagerAdapter;

	/** 数据请求 */
	private RequestManager requestManager;
	/**
	 * Set in onPause and cleared in onResume only while UserManager has user info; while set, a
	 * finished or skipped delete does not trigger a reload.
	 */
	private boolean paused;

	/** 待删除的商品收藏Id集合 */
	private List<String> productFavoriteIds;
	/**
	 * Next product page to request: it is reset to 1 before a fresh load and raised by one after
	 * each successful response, so a pull-up asks for the page after the last one shown.
	 */
	private int productPageIndex;

	/** 待删除的分类收藏Id集合 */
	private List<String> categoryFavoriteIds;
	private int categoryPageIndex;

	/** 待删除的店铺收藏Id集合 */
	private List<String> shopFavoriteIds;
	private int shopPageIndex;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Choosing a tab moves the pager, and the resulting onPageSelected checks the same button
		// again. RadioGroup ignores that check because the button is already checked, so the two
		// listeners do not loop.
		switch (checkedId) {
		case R.id.favorite_tab_product:
			viewPager.setCurrentItem(0);
			currentTab = 0;
			break;
		case R.id.favorite_tab_category:
			viewPager.setCurrentItem(1);
			currentTab = 1;
			break;
		case R.id.favorite_tab_shop:
			viewPager.setCurrentItem(2);
			currentTab = 2;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_favorite, true);
		setTitleText(R.string.favorite_title);
		// Adapters must exist before initViews hands them to the lists. Listeners are bound only
		// after initViews checks the first tab, so that initial check never reaches
		// onCheckedChanged.
		initAdapters();
		initViews();
		bindListeners();
		loadData();
	}

	/**
	 * 初始化集合和适配器
	 */
	private void initAdapters() {
		AnalyticsUtils.trackEvent(this, getString(R.string.favorite_title), null);
		requestManager = new RequestManager(this, this, getRequestTag());
		productFavoriteIds = new ArrayList<String>();
		categoryFavoriteIds = new ArrayList<String>();
		shopFavoriteIds = new ArrayList<String>();
		productAdapter = new FavoriteProductAdapter(this);
		categoryAdapter = new FavoriteCategoryAdapter(this);
		shopAdapter = new FavoriteShopAdapter(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.favorite_horizontal_viewpager);
		tabGroup = (RadioGroup) findViewById(R.id.favorite_tab_group);
		initProductPage();
		initCategoryPage();
		initShopPage();
		initPager();
		tabGroup.check(R.id.favorite_tab_product);
	}

	/**
	 * 初始化商品分页面
	 */
	@SuppressLint("InflateParams")
	private void initProductPage() {
		productView = LayoutInflater.from(this).inflate(
				R.layout.item_favorite_viewpager, null);
		productListView = (EmptyPullToRefreshListView) productView
				.findViewById(R.id.favorite_pullto_refreshview);
		// BOTH allows pull-down to refresh and pull-up for the next page; onResponse narrows it to
		// PULL_FROM_START once a page shows there is no more.
		productListView.setMode(PullToRefreshBase.Mode.BOTH);
		productListView.setAdapter(productAdapter);
	}

	/**
	 * 初始化分类页面
	 */
	@SuppressLint("InflateParams")
	private void initCategoryPage() {
		categoryView = LayoutInflater.from(this).inflate(
				R.layout.item_favorite_viewpager, null);
		categoryListView = (EmptyPullToRefreshListView) categoryView
				.findViewById(R.id.favorite_pullto_refreshview);
		categoryListView.setMode(PullToRefreshBase.Mode.BOTH);
		categoryListView.setAdapter(categoryAdapter);
	}

	/**
	 * 初始化店铺页面
	 */
	@SuppressLint("InflateParams")
	private void initShopPage() {
		shopView = LayoutInflater.from(this).inflate(
				R.layout.item_favorite_viewpager, null);
		shopListView = (EmptyPullToRefreshListView) shopView
				.findViewById(R.id.favorite_pullto_refreshview);
		shopListView.setMode(PullToRefreshBase.Mode.BOTH);
		shopListView.setAdapter(shopAdapter);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPager() {
		// The order added here fixes positions 0 product, 1 category and 2 shop, which every
		// switch on getCurrentItem relies on.
		List<View> vs = new ArrayList<View>();
		vs.add(productView);
		vs.add(categoryView);
		vs.add(shopView);
		pagerAdapter = new ViewPagerAdapter(vs);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(currentTab);
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		viewPager.setOnPageChangeListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		productListView.setListeners(this, this, this, this);
		categoryListView.setListeners(this, this, this, this);
		shopListView.setListeners(this, this, this, this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		registerCallback(this);
		loadFirstPages();
	}

	/**
	 * 恢复列表刷新模式
	 */
	private void setupListView(EmptyPullToRefreshListView listView) {
		// Restores BOTH before each response is handled, so a list narrowed by an earlier last
		// page can page again after a refresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.onRefreshComplete();
	}

	/**
	 * 请求每页第一页
	 */
	private void loadFirstPages() {
		// All three indices go back to 1 so that each first response clears its list before
		// filling it.
		shopPageIndex = 1;
		categoryPageIndex = 1;
		productPageIndex = 1;
		// Product and shop share one path and differ by type code and tag. Category sends its page
		// size under a different parameter name, and its path doubles as its tag.
		requestFavoriteList("F", "pageCount", productPageIndex,
				"Favorites/FavoriteOrShopList", "Favorites/Product");
		requestFavoriteList("0", "pageSize", categoryPageIndex,
				"Favorites/GetCategoryOrTagFavoriteList",
				"Favorites/GetCategoryOrTagFavoriteList");
		requestFavoriteList("S", "pageCount", shopPageIndex,
				"Favorites/FavoriteOrShopList", "Favorites/ShopList");
	}

	/**
	 * 重新加载当前页
	 */
	private void reloadCurrentPage() {
		// Sends the current tab's request with its stored index: after a pull-down reset it to 1
		// this reloads the first page, otherwise it fetches the next page.
		switch (viewPager.getCurrentItem()) {
		case 0:
			requestFavoriteList("F", "pageCount", productPageIndex,
					"Favorites/FavoriteOrShopList", "Favorites/Product");
			break;
		case 1:
			requestFavoriteList("0", "pageSize", categoryPageIndex,
					"Favorites/GetCategoryOrTagFavoriteList",
					"Favorites/GetCategoryOrTagFavoriteList");
			break;
		case 2:
			requestFavoriteList("S", "pageCount", shopPageIndex,
					"Favorites/FavoriteOrShopList", "Favorites/ShopList");
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentTab = position;
		switch (position) {
		case 0:
			tabGroup.check(R.id.favorite_tab_product);
			break;
		case 1:
			tabGroup.check(R.id.favorite_tab_category);
			break;
		case 2:
			tabGroup.check(R.id.favorite_tab_shop);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down first flushes the tab's pending removals (type codes 1 product, 2 category,
		// 0 shop). The reload then comes from the delete response, or straight from
		// deleteFavorites when nothing is pending, in both cases only if not paused.
		switch (viewPager.getCurrentItem()) {
		case 0:
			productPageIndex = 1;
			deleteFavorites(productFavoriteIds, "1");
			break;
		case 1:
			categoryPageIndex = 1;
			deleteFavorites(categoryFavoriteIds, "2");
			break;
		case 2:
			shopPageIndex = 1;
			deleteFavorites(shopFavoriteIds, "0");
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fetches the page at the tab's current index, which the last successful response has
		// already advanced.
		reloadCurrentPage();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ApiRequest request) {
		// The tag set in requestFavoriteList or deleteFavorites identifies the request; a response
		// with any other tag is ignored.
		String tag = request.getTag();

		// 请求商品信息
		if ("Favorites/Product".equals(tag)) {
			// Page 1 means a fresh load, so old items and the empty view are cleared before the
			// new items are added.
			if (productPageIndex == 1) {
				productListView.hideEmptyView();
				productAdapter.clearItems();
			}
			setupListView(productListView);
			hideLoading();

			if (request.isSuccess()) {
				Type type = new ProductListType(this).getType();
				List<FavoriteProduct> productList = (List<FavoriteProduct>) JsonUtils
						.fromJson(request.getResult(), type);
				// A page shorter than the requested 10 is taken as the last one. For example, 7
				// items leaves only pull-down enabled, while exactly 10 keeps pull-up on for the
				// next index.
				if (ListUtils.isEmpty(productList)
						|| productList.size() < 10) {
					productListView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// The empty state is shown only for the first page; an empty later page just adds
				// nothing.
				if (ListUtils.isEmpty(productList)	&& productPageIndex == 1) {
					productListView.showEmptyState(
							R.string.favorite_product_null,
							R.drawable.icon_favorite_product_null);
				}
				productAdapter.addItems(productList);
				// The index advances only on success, so after an error the same page is asked for
				// again on the next pull-up or retry.
				productPageIndex++;
			} else {
				productListView.setErrorView(request.getStatus().getCode());
			}
		}

		// 请求分类信息
		else if ("Favorites/GetCategoryOrTagFavoriteList".equals(tag)) {
			if (categoryPageIndex == 1) {
				categoryListView.hideEmptyView();
				categoryAdapter.clearItems();
			}
			setupListView(categoryListView);

			if (request.isSuccess()) {
				try {
					// Category results wrap the items in an object: list holds the items, and
					// hasNext, not the item count, decides whether pull-up stays on.
					JSONObject jsonObject = new JSONObject(
							request.getResult());
					Type type = new CategoryListType(this).getType();
					List<FavoriteCategoryTag> categoryList = (List<FavoriteCategoryTag>) JsonUtils
							.fromJson(jsonObject.getString("list"), type);
					if (!jsonObject.getBoolean("hasNext")) {
						categoryListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					if (ListUtils.isEmpty(categoryList)
							&& categoryPageIndex == 1) {
						categoryListView.showEmptyState(
								R.string.favorite_category_null,
								R.drawable.icon_favorite_category_null);
					}
					categoryAdapter.addItems(categoryList);
					categoryPageIndex++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				categoryListView.setErrorView(request.getStatus().getCode());
			}
		}

		// 请求店铺信息
		else if ("Favorites/ShopList".equals(tag)) {
			if (shopPageIndex == 1) {
				shopListView.hideEmptyView();
				shopAdapter.clearItems();
			}
			setupListView(shopListView);

			if (request.isSuccess()) {
				Type type = new ShopListType(this).getType();
				List<FavoriteShop> shopList = (List<FavoriteShop>) JsonUtils
						.fromJson(request.getResult(), type);
				if (ListUtils.isEmpty(shopList)	|| shopList.size() < 10) {
					shopListView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (ListUtils.isEmpty(shopList) && shopPageIndex == 1) {
					shopListView.showEmptyState(
							R.string.favorite_shop_null,
							R.drawable.icon_favorite_shop_null);
				}
				shopAdapter.addItems(shopList);
				shopPageIndex++;
			} else {
				shopListView.setErrorView(request.getStatus().getCode());
			}
		}

		// 请求删除收藏
		else if (tag != null && tag.startsWith("Favorites/DeleteFavoriteOrShop")) {
			// A successful delete clears the pending ids of its own type; while paused, the list
			// is not reloaded.
			if (request.isSuccess()) {
				// Reads back the type code that deleteFavorites appended to the tag to find which
				// pending list to clear. On failure the ids stay marked and are sent again on the
				// next pull-down or pause.
				String deleteType = tag.substring("Favorites/DeleteFavoriteOrShop".length());
				if ("1".equals(deleteType)) {
					productFavoriteIds.clear();
				} else if ("2".equals(deleteType)) {
					categoryFavoriteIds.clear();
				} else if ("0".equals(deleteType)) {
					shopFavoriteIds.clear();
				}
			}
			if (!paused) {
				reloadCurrentPage();
				paused = false;
			}
		}

	}

	/**
	 * Null until loadData registers this activity, so onRetry depends on loadData having run
	 * first.
	 */
	private FavoriteCallback callback;

	/** Who hears the lists' retry taps and stops their refreshing. */
	private void registerCallback(FavoriteCallback callback) {
		this.callback = callback;
	}

	/** A tap on a list's error view: the refresh stops and the page is asked for again. */
	@Override
	public void onRetry() {
		// The callback is this activity, so this stops the refresh animation of the list on the
		// current page.
		callback.stopRefreshing();
		reloadCurrentPage();
	}

	@Override
	public void stopRefreshing() {
		switch (viewPager.getCurrentItem()) {
		case 0:
			productListView.onRefreshComplete();
			break;
		case 1:
			categoryListView.onRefreshComplete();
			break;
		case 2:
			shopListView.onRefreshComplete();
			break;
		}
	}

	/**
	 * 请求收藏列表
	 * 
	 * @param type
	 *            收藏类型
	 * @param pageType
	 *            每页数量的参数名
	 * @param pageIndex
	 *            页码
	 * @param path
	 *            请求路径
	 * @param tag
	 *            唯一标识
	 */
	public void requestFavoriteList(String type, String pageType,
			int pageIndex, String path, String tag) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// Page size is fixed at 10, the same number onResponse compares against to detect the last
		// product or shop page.
		params.put(pageType, String.valueOf(10));
		params.put("pageIndex", String.valueOf(pageIndex));
		ApiRequest request = new ApiRequest(path);
		request.setTag(tag);
		request.setParams(params);
		request.setCacheable(true);
		requestManager.send(request);
	}

	/**
	 * 删除收藏
	 * 
	 * @param tags
	 *            收藏标识集合
	 * @param type
	 *            删除的类型，0为店铺，2为标签，1为商品
	 */
	public void deleteFavorites(List<String> tags, String type) {
		// An empty list sends nothing and instead reloads at once unless paused, so a pull-down on
		// a tab with no pending removals still refreshes.
		if (!ListUtils.isEmpty(tags)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ids", ListJoinUtils.join(tags));
			params.put("type", type);
			ApiRequest request = new ApiRequest("Favorites/DeleteFavoriteOrShop");
			request.setParams(params);
			// The type code is appended to the tag so that onResponse can tell which pending list
			// the delete was for.
			request.setTag("Favorites/DeleteFavoriteOrShop" + type);
			request.setCacheable(true);
			requestManager.send(request);
		} else {
			if (!paused) {
				reloadCurrentPage();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An item marked for removal is not opened; a tap on it does nothing.
		switch (viewPager.getCurrentItem()) {
		case 0:
			FavoriteProduct favoriteProduct = (FavoriteProduct) parent
					.getItemAtPosition(position);
			if (!productFavoriteIds.contains(favoriteProduct
					.getFavoriteIDStr())) {
				UiUtils.openProduct(favoriteProduct.getProductUrl(), false, "4", this, "");
			}
			break;
		case 1:
			FavoriteCategoryTag favoriteCategoryTag = (FavoriteCategoryTag) parent
					.getItemAtPosition(position);
			if (!categoryFavoriteIds.contains(favoriteCategoryTag
					.getFavoriteIdStr())) {
				UiUtils.openCategory(this, "FragmentFavorite",
						0, favoriteCategoryTag.getCategoryId(),
						favoriteCategoryTag.getCategoryName(), "");
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.pull_out_left);
			}
			break;
		case 2:
			FavoriteShop favoriteShop = (FavoriteShop) parent
					.getItemAtPosition(position);
			if (!shopFavoriteIds.contains(favoriteShop.getFavoriteIDStr())) {
				UiUtils.openShop(this, favoriteShop.getKeeper(),
						null, favoriteShop.getShopUrl(),
						"favorite_shop", "4");
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.pull_out_left);
			}
			break;
		}
	}

	/**
	 * 切换收藏夹内容
	 * 
	 * @param favoriteIds
	 *            收藏集合
	 * @param favoriteId
	 *            当前点击的收藏
	 */
	private void toggleFavorite(List<String> favoriteIds, String favoriteId) {
		// The list works as a set, so a second long press on the same item unmarks it. Unmarking
		// shows favorite_success and marking shows favorite_cancle, since marked items are the
		// ones to be removed.
		if (favoriteIds.contains(favoriteId)) {
			UiUtils.showToast(
					R.string.favorite_success);
			favoriteIds.remove(favoriteId);
		} else {
			UiUtils.showToast(R.string.favorite_cancle);
			favoriteIds.add(favoriteId);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (viewPager.getCurrentItem()) {
		case 0:
			String productId = ((FavoriteProduct) parent.getItemAtPosition(position))
					.getFavoriteIDStr();
			toggleFavorite(productFavoriteIds, productId);
			// The adapter gets the updated list after every toggle.
			productAdapter
					.setSelectedIds(productFavoriteIds);
			break;
		case 1:
			String categoryId = ((FavoriteCategoryTag) parent.getItemAtPosition(position))
					.getFavoriteIdStr();
			toggleFavorite(categoryFavoriteIds, categoryId);
			categoryAdapter.setSelectedIds(
					categoryFavoriteIds);
			break;
		case 2:
			String shopId = ((FavoriteShop) parent.getItemAtPosition(position))
					.getFavoriteIDStr();
			toggleFavorite(shopFavoriteIds, shopId);
			shopAdapter.setSelectedIds(shopFavoriteIds);
			break;
		}
		// Returning true consumes the long press, so the list does not also deliver it as a click.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// paused is set before the deletes are sent, so neither the empty-list branch nor the
		// delete responses reload a list while the activity is paused. All three tabs are flushed,
		// not just the current one.
		paused = true;
		deleteFavorites(productFavoriteIds, "1");
		deleteFavorites(shopFavoriteIds, "0");
		deleteFavorites(categoryFavoriteIds, "2");
	}

	@Override
	public void onResume() {
		super.onResume();
		// paused stays true when there is no user info, which keeps later deletes and pull-downs
		// from reloading.
		if (UserManager.getUserInfo() != null) {
			paused = false;
		}
	}
}
