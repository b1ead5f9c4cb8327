/*
 * Shows the top-level product categories in a grid and opens the chosen category's subcategory
 * screen. onCreate builds the grid and its adapter, then calls loadCategories, whose request is
 * answered through onResponse, which fills the adapter. A tap on a cell goes to onItemClick, which
 * hands the tapped category to ChildCategoryActivity.
 */
package com.lanlelio.android.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.ProductCategory;
import com.lanlelio.android.ui.mask.SearchMaskActivity;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.List;

@SuppressLint("DefaultLocale")
public class ActivitySearch extends BaseActivity implements OnItemClickListener,RequestManager.ResponseListener {
	private GridView gridView;
	private CategoryAdapter adapter;
	private RequestManager requestManager;
	private ApiRequest request;
	
	/**
	 * Creates a new manager and request on each call; the response comes back to this activity's
	 * onResponse.
	 */
	private void loadCategories(){
		requestManager = new RequestManager(this,this,getRequestTag());
		request = new ApiRequest("Category/getLanlelioCategory");
		request.setTag("Category/getLanlelioCategory");
		request.setCacheName("LanlelioCategory");
		// 86400000 ms is 24 × 60 × 60 × 1000, so a cached result is reused for one day.
		request.setCacheDuration(86400000L);//一天的缓存
		request.setCacheable(true);
		requestManager.send(request);
	}
	@Override
	public void onResponse(ApiRequest request) {
		// On failure nothing changes, so the grid stays empty with its default background.
		if (request.isSuccess()) {
			Gson gson = new Gson();
			// The result is JSON that Gson maps onto a list of ProductCategory through the
			// TypeToken's generic type.
			List<ProductCategory> categoryList = gson.fromJson(request.getResult(),new TypeToken<List<ProductCategory>>() {}.getType());
			gridView.setBackgroundColor(getResources().getColor(R.color.title_view_color));
			adapter.setItems(categoryList);

		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_search, true);
		setTitleText((CharSequence) getString(R.string.search_title));

		// The guide screen opens on top of this one only when UiUtils says it is due for these two
		// values.
		if ( UiUtils.shouldShowGuide("5.2.0","MaskActivity")) {
			Intent search_mask = new Intent(ActivitySearch.this,SearchMaskActivity.class);
			startActivity(search_mask);
		}
		AnalyticsUtils.trackEvent(this, "FragmentSearch", null);

		gridView = (GridView) findViewById(R.id.fragment_search_gridview);
		// A transparent selector hides the default highlight on the pressed cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new CategoryAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Runs last because onResponse uses gridView and adapter, which must already be set.
		loadCategories();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductCategory category = (ProductCategory) parent.getItemAtPosition(position);
		if (category!=null) {

			AnalyticsUtils.trackEvent(ActivitySearch.this,"ui_action","button_press","category_selected", Long.valueOf(category.getCategoryId()));

			Intent categoryIntent = new Intent(this, ChildCategoryActivity.class);
			Bundle bundle = new Bundle();
			// The keys "productCategory" and "SearchCategory" must match the ones
			// ChildCategoryActivity reads in onCreate.
			bundle.putSerializable("productCategory", category);
			categoryIntent.putExtra("SearchCategory", bundle);
			startActivity(categoryIntent);
			// The new screen slides in from the right; ChildCategoryActivity.finish plays the
			// reverse.
			overridePendingTransition(R.anim.pull_in_right,R.anim.pull_out_left);
		}
	}
	

}
