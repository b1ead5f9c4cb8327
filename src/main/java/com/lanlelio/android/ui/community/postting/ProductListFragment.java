package com.lanlelio.android.ui.community.postting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.model.FavoriteProduct;
import com.lanlelio.android.model.ResultProduct;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.community.CommunityListAdapter;
import com.lanlelio.android.ui.mypanli.coin.CoinEvents;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A tab of the product picker for a post: the user's products of one source (argument "type":
 * "Bought" or "Favorite"; CartFragment "Cart"), from "Social/GetProductBySource". A tap answers the
 * picker's caller with result 1001, the type under EXTRA_TYPE and the product under EXTRA_PRODUCT.
 */
public class ProductListFragment extends Fragment implements RequestManager.ResponseListener,
		AdapterView.OnItemClickListener {
	public static final String EXTRA_TYPE = "PRODUCT_TYPE";
	public static final String EXTRA_PRODUCT = "PRODUCT";

	protected String type;
	private ListView listView;
	private TextView emptyView;
	private CommunityListAdapter<Object> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		type = getArguments().getString("type");
		View view = inflater.inflate(R.layout.fragment_community_products, container, false);
		listView = (ListView) view.findViewById(R.id.community_product_list);
		emptyView = (TextView) view.findViewById(R.id.community_product_empty);
		adapter = new CommunityListAdapter<Object>(getActivity(), R.layout.item_community_product) {
			@Override
			protected void bind(View row, Object product) {
				bindProduct(row, product);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ApiRequest request = new ApiRequest("Social/GetProductBySource");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		request.setParams(params);
		request.setNeedLogin(true);
		new RequestManager(getActivity(), this, type).send(request);
		return view;
	}

	@Override
	public void onResponse(ApiRequest request) {
		if (!isAdded()) {
			return;
		}
		if (getActivity() instanceof CoinEvents.CoinEventListener) {
			((CoinEvents.CoinEventListener) getActivity()).refreshCoins();
		}
		List<Object> products = null;
		if (request.isSuccess()) {
			try {
				products = parse(new JSONObject(request.getResult()).optString("List"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.addData(products);
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** The products of the answer's list. */
	protected List<Object> parse(String json) {
		if ("Bought".equals(type)) {
			return JsonUtils.fromJson(json, new TypeToken<List<ResultProduct>>() {
			}.getType());
		}
		return JsonUtils.fromJson(json, new TypeToken<List<FavoriteProduct>>() {
		}.getType());
	}

	/** Shows {@code product} (parsed by parse) in a row of item_community_product. */
	protected void bindProduct(View row, Object product) {
		if (product instanceof ResultProduct) {
			ResultProduct bought = (ResultProduct) product;
			showProduct(row, bought.getImage(), bought.getName(), bought.getPriceStr());
		} else {
			FavoriteProduct favorite = (FavoriteProduct) product;
			showProduct(row, favorite.getThumbnail(), favorite.getProductName(), favorite.getPriceStr());
		}
	}

	protected void showProduct(View row, String image, String name, String price) {
		ImageLoader.loadImage((ImageView) row.findViewById(R.id.community_product_img), image, R.drawable.default_1_big,
				R.drawable.default_1_big, getActivity());
		((TextView) row.findViewById(R.id.community_product_name)).setText(name);
		((TextView) row.findViewById(R.id.community_product_price)).setText(getString(R.string.RMB, price));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra(EXTRA_TYPE, type);
		data.putExtra(EXTRA_PRODUCT, (Serializable) parent.getItemAtPosition(position));
		getActivity().setResult(1001, data);
		getActivity().finish();
	}
}
