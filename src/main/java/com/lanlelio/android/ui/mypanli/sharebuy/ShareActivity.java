/*
 * Shows the user's shared-order products in three tabs (to share, shared, praised), loaded page by
 * page from Share/UserShareProducts. onResume resets to page 1 and calls loadShares for
 * selectedTab, and every reply reaches onResponse. onResponse ignores replies tagged with a tab
 * other than selectedTab and appends items to the one shareProducts list. Tab 0 is shown in a
 * three-column grid, and tabs 1 and 2 in a list. pageIndex and the pull modes together record
 * whether another page can be loaded. An empty or failed first page replaces both views with
 * emptyView.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ShareProductModel;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.report.ErrorReporter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要晒单
 * 
 */
@SuppressLint("InflateParams")
public class ShareActivity extends BaseActivity implements ResponseListener {

	// 第几页
	int pageIndex = 1;
	// 要分享的商品
	private PullToRefreshGridView gridView;
	private ShareGridAdapter gridAdapter;

	// 已分享、已赞的商品
	private PullToRefreshListView listView;
	private ShareListAdapter listAdapter;

	/**
	 * loadShares replaces this with a new request on every call.
	 */
	private ApiRequest apiRequest;
	private RequestManager requestManager;
	private TextView emptyView;

	// 商品列表
	ArrayList<ShareProductModel> shareProducts;
	// 模型key
	String productModelKey = "ShareProductModel";

	// 排序popupwindow
	PopupWindow popupWindow;
	// 屏幕宽度
	int screenWidth;
	// 弹出排序view
	LayoutInflater inflater;
	// (要分享的商品 , 已分享的商品 , 已赞的商品)
	String[] tabTitles = new String[] {
			LanlelioApp.getInstance().getString(R.string.text_share_product),
			LanlelioApp.getInstance().getString(R.string.text_aready_share),
			LanlelioApp.getInstance().getString(R.string.sharebuy_praise_product) };
	/**
	 * Icons follow the same order as tabTitles and the type values 0, 1 and 2.
	 */
	Integer[] tabIcons = new Integer[] {
			R.drawable.icon_mypanli_share_shareing,
			R.drawable.icon_mypanli_share_shared,
			R.drawable.icon_mypanli_share_zan };

	// 当前选中tab
	int selectedTab;
	
	/**
	 * 获取分享列表
	 * 
	 * 参数说明：<br>
	 * 
	 * type 0: 要分享的商品 1: 已分享的商品 2: 已赞的商品
	 * 
	 * pageIndex：页码 pagecount= 每页数量，统一为10
	 * 
	 * 
	 */
	void loadShares(int tabType) {
		
		// The page size is fixed at 10, and onRequestComplete reads any page shorter than 10 as
		// the last page.
		// A request of its own each load: a reply keeps the tag of the tab that asked for it.
		apiRequest = new ApiRequest("Share/UserShareProducts");
		// For example, the second page of the shared tab sends type=1, pageIndex=2 and
		// pageCount=10.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(tabType));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(10));
		apiRequest.setParams(params);
		apiRequest.setShowLoading(true);
		// Page 1 starts from an empty list; later pages add to the items already loaded.
		if (pageIndex == 1)
			shareProducts.clear();

		apiRequest.setTag(String.valueOf(tabType));
		requestManager.send(apiRequest);
	}
	
	  
	/** 
	 * 数据加载失败后的处理
	 * @param code
	 */
	public void showError(int code){
		
		// emptyView stays enabled here so its click listener gets taps, unlike showEmptyState,
		// which disables it. getString puts the reply's status code into the error text.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_error, 0, 0);

		emptyView.setText(getString(R.string.error, code));
		emptyView.setEnabled(true);
	}
	
	/**
	 * 网格和列表之间切换 
	 * @param b true 网格（要分享的商品）； false 列表（已分享、已赞的商品）
	 */
	private void switchView(boolean b){
	
		// Any earlier empty or error message is hidden whenever a view is chosen.
		emptyView.setVisibility(View.GONE);
		
		if (b){
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			
		}else{
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponse(ApiRequest request) {
		// hideLoading and the mode reset run for every reply, including replies ignored below for
		// another tab.
		hideLoading();
		String type = request.getTag();
		if (listView != null)
			listView.m();
		if (gridView != null)
			gridView.m();
		// Both views go back to Mode.BOTH before the reply is read, so only this reply's page
		// decides whether pulling up can load more.
		listView.setMode(Mode.BOTH);
		gridView.setMode(Mode.BOTH);
		// A reply for a tab that is no longer selected is ignored, for example a slow tab-0 reply
		// that arrives after the user moved to tab 1.
		if (Integer.valueOf(type) == selectedTab) {
			
			if (String.valueOf(0).equals(type)) {
				//要分享的商品
				switchView(true);
				
				if (request.isSuccess()) {
					try {
						// The body is a JSON object whose "list" field holds the item array as a
						// string. A missing field throws JSONException, which is reported and
						// leaves the views unchanged.
						JSONObject response = new JSONObject(request.getResult());
						String responsList = response.getString("list");

						// 转化Model，取出list
						Type listType = new ShareListTypeToken(this).getType();
						List<ShareProductModel> list = JsonUtils.fromJson(
								responsList, listType);

						if (!ListUtils.isEmpty(list)) {

							emptyView.setVisibility(View.GONE);

							shareProducts.addAll(list);							
							gridAdapter.notifyDataSetChanged();							
							
							// Fewer than 10 items marks the last page. For example, page 3
							// returning 4 items removes pull-from-end, so page 4 is never
							// requested.
							if (list.size() < 10)
								gridView.setMode(Mode.PULL_FROM_START);
						} else {
							// 处理没有取出数据的情况
							if (pageIndex > 1) {
								// 这一页没有数据,但是已经滑动到底了，只能退回到之前
								pageIndex--;
								gridView.setMode(Mode.PULL_FROM_START);
							} else {
								// 一条数据都没有了
								gridView.setMode(Mode.DISABLED);
								// With no items on page 1, pulling is turned off and the empty
								// message takes the place of both views.
								showEmptyState(selectedTab);
								gridView.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
							}

						}
					} catch (JSONException e) {
						ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
					}
				} else {

					// A failed later page only moves pageIndex back, so the same page is asked for
					// again and the items already shown stay. A failed first page shows the error
					// with the reply's status code.
					if (pageIndex > 1) {
						pageIndex--;
					} else {
						showError(request.getStatus().getCode());
					}

				}
			} else {
				// 已分享、已赞的商品
				switchView(false);
				// Paging and empty handling match the grid branch but act on listView and
				// listAdapter; switchView above has already hidden emptyView.
				if (request.isSuccess()) {
					try {
						JSONObject response = new JSONObject(
								request.getResult());
						String responsList = response.getString("list");
						// 转化Model，取出list
						Type listType = new ShareGridTypeToken(this).getType();

						List<ShareProductModel> list = JsonUtils.fromJson(
								responsList, listType);

						if (!ListUtils.isEmpty(list)) {
							shareProducts.addAll(list);
							listAdapter.notifyDataSetChanged();

							if (list.size() < 10)
								listView.setMode(Mode.PULL_FROM_START);
						} else {
							// 处理没有取出数据的情况
							if (pageIndex > 1) {
								// 这一页没有数据,但是已经滑动到底了，只能退回到之前
								pageIndex--;
								listView.setMode(Mode.PULL_FROM_START);
							} else {
								// 一条数据都没有了
								listView.setMode(Mode.DISABLED);
								showEmptyState(selectedTab);
								gridView.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
							}

						}
					} catch (JSONException e) {
						ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
					}
				} else {

					if (pageIndex > 1) {
						pageIndex--;
					} else {
						showError(request.getStatus().getCode());
					}

				}

			}
		}

	}

	public void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.sharedbuy_minespull_lv);
		listAdapter = new ShareListAdapter(this, this);
		listView.getRefreshableView().setAdapter(listAdapter);
		// listView starts with both pulls enabled; gridView gets its mode only in onResponse.
		listView.setMode(Mode.BOTH);// 上下都可刷新
		listView.setOnRefreshListener(new ListRefreshListener(this));
	}

	public void initGridView() {
		gridView = (PullToRefreshGridView) findViewById(R.id.sharedbuy_minespull_gv);
		gridAdapter = new ShareGridAdapter(this, this);
		// The spacing values are pixels.
		gridView.getRefreshableView().setNumColumns(3);
		gridView.getRefreshableView().setVerticalSpacing(10);
		gridView.getRefreshableView().setHorizontalSpacing(10);
		gridView.getRefreshableView().setAdapter(gridAdapter);
		gridView.setOnRefreshListener(new GridRefreshListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_mypanli_sharelist, true);
		// 标题设为空，显示tab代替
		setTitle("");
		shareProducts = new ArrayList<ShareProductModel>();
		requestManager = new RequestManager(this, this,getRequestTag());
		apiRequest = new ApiRequest("Share/UserShareProducts");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		setupViews();
		// The grid is shown first, matching the starting selectedTab of 0.
		switchView(true);
	}

	private void setupViews() {
		setTitleText(tabTitles[selectedTab]);
		setTabIndex(0);

		inflater = LayoutInflater.from(this); // 引入窗口配置文件

		final View titleBar = findViewById(R.id.base_title_bar);
		emptyView = (TextView) findViewById(R.id.tv_share_null);
		emptyView.setOnClickListener(new EmptyClickListener(this));

		initGridView();
		initListView();
		
		// 排序弹窗
		View sortView = inflater.inflate(R.layout.widget_sort_popupwindow,
				null);

		popupWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true); // 设置窗口大小
		// A background drawable is set because on older Android versions a PopupWindow only reacts
		// to outside touches and the back key when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 点击空白处时，隐藏掉pop窗口
		popupWindow.setOutsideTouchable(true);

		ListView list = (ListView) sortView.findViewById(R.id.listView);
		list.setAdapter(new SortAdapter(this));
		list.setOnItemClickListener(new SortItemClickListener(this));

		popupWindow.setOnDismissListener(new SortDismissListener(this));

		// The title tap handler is given the title bar view.
		setLoadCallback(new ShareLoadCallback(this, titleBar));
		
		setTitleText(tabTitles[selectedTab]);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the selected tab from page 1, for example when returning from
		// another screen.
		shareProducts.clear();
		pageIndex = 1;
		loadShares(selectedTab);
	}

	private void showEmptyState(int index){

		// Disabled so taps on the empty message do not reach its click listener. An index outside
		// 0 to 2 sets the drawable but keeps the old text.
		emptyView.setEnabled(false);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_shipdetai_null, 0, 0);

		switch (index) {
			case 0:
				//要分享的商品
				emptyView.setText(R.string.empty_sharemines);
				break;
			case 1:
				//已经分享的商品
				emptyView.setText(R.string.empty_sharemines_2);
				break;
			case 2:
				//已经赞的商品
				emptyView.setText(R.string.empty_sharemines_3);
				break;
			default:
				break;
		}
	}

	/** Selects a tab (0 to share, 1 shared, 2 praised). */
	private void setTabIndex(int index) {
		// This only records the index; it neither switches views nor loads data.
		selectedTab = index;
	}

	/** A tap on the title calls back (it opens the tabs). */
	private void setLoadCallback(View.OnClickListener callback) {
		// The handler is attached to the title view returned by BaseActivity.
		getTitleView().setOnClickListener(callback);
	}
}
