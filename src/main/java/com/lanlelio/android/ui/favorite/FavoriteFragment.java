/*
 * Loads one kind of favourite, products or shops, from Favorites/FavoriteOrShopList ten at a time
 * into a pull-to-refresh list. pageIndex is the shared state: loadPage requests the page it names,
 * and a successful response appends the items and advances it. A pull down or a retry resets it to
 * 1, so the next response replaces the list. Pull-up stays enabled only while the last page came
 * back full.
 */
package com.lanlelio.android.ui.favorite;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.R;
import com.lanlelio.android.model.FavoriteProduct;
import com.lanlelio.android.model.FavoriteShop;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.adapter.ItemAdapter;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.List;

/**
 * One page of the favourites pager: the favourite products ("type" argument "F") or shops ("S"),
 * ten a page, pulled up for more; a tap opens the product or the shop.
 */
public class FavoriteFragment extends Fragment implements RequestManager.ResponseListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		EmptyPullToRefreshListView.ErrorClickListener {
	private String type;
	private EmptyPullToRefreshListView listView;
	private ItemAdapter adapter;
	private RequestManager requestManager;
	/**
	 * The one-based number of the next page to request; only a successful response advances it.
	 */
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_favorite_viewpager, container, false);
		type = getArguments().getString("type");
		listView = (EmptyPullToRefreshListView) view.findViewById(R.id.favorite_pullto_refreshview);
		// Any type other than "S" falls back to products.
		adapter = "S".equals(type) ? new FavoriteShopAdapter(getActivity()) : new FavoriteProductAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setListeners(this, null, this, this);
		// The tag joins the class name and the type, giving e.g. "FavoriteFragmentS" on the shop
		// page.
		requestManager = new RequestManager(getActivity(), this, getClass().getSimpleName() + type);
		loadPage();
		return view;
	}

	private void loadPage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("pageCount", String.valueOf(10));
		params.put("pageIndex", String.valueOf(pageIndex));
		ApiRequest request = new ApiRequest("Favorites/FavoriteOrShopList");
		request.setParams(params);
		requestManager.send(request);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ApiRequest request) {
		// The response can arrive after the fragment has left its activity; in that case no view
		// is touched.
		if (getActivity() == null) {
			return;
		}
		// A first page replaces what is shown, whether it came from the initial load, a pull down
		// or a retry.
		if (pageIndex == 1) {
			listView.hideEmptyView();
			adapter.clearItems();
		}
		// Pull-up is re-enabled on every response, then turned off below only when this page
		// proves to be the last.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.onRefreshComplete();
		if (request.isSuccess()) {
			List items = "S".equals(type)
					? (List) JsonUtils.fromJson(request.getResult(), new TypeToken<List<FavoriteShop>>() {
					}.getType())
					: (List) JsonUtils.fromJson(request.getResult(), new TypeToken<List<FavoriteProduct>>() {
					}.getType());
			// A short page marks the end. E.g. 7 items on page 3 leave only pull-down, while
			// exactly 10 keep pull-up for page 4, which may then come back empty.
			if (ListUtils.isEmpty(items) || items.size() < 10) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if (ListUtils.isEmpty(items) && pageIndex == 1) {
				listView.showEmptyState("S".equals(type) ? R.string.favorite_shop_null : R.string.favorite_product_null,
						"S".equals(type) ? R.drawable.icon_favorite_shop_null : R.drawable.icon_favorite_product_null);
			}
			adapter.addItems(items);
			pageIndex++;
		} else {
			// The page number stays the same, so the next pull-up asks for the same page again.
			listView.setErrorView(request.getStatus().getCode());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items of any other type are ignored.
		if (item instanceof FavoriteShop) {
			FavoriteShop shop = (FavoriteShop) item;
			UiUtils.openShop(getActivity(), shop.getKeeper(), null, shop.getShopUrl(), "favorite_shop", "4");
		} else if (item instanceof FavoriteProduct) {
			UiUtils.openProduct(((FavoriteProduct) item).getProductUrl(), false, "4", getActivity(), "");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		loadPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex already names the page after the last one that loaded successfully.
		loadPage();
	}

	@Override
	public void onRetry() {
		pageIndex = 1;
		loadPage();
	}
}
