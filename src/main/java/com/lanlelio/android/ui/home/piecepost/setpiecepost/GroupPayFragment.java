/*
 * Lets the user pick arrived products to ship in a pin-you group and pay their freight.
 * updateResult stores the open result, then requests both the group detail and the user's orders.
 * Both answers reach onResponse, which tells them apart by tag; each branch calls showTotal, so
 * the count, grams and freight stay current. Ticking a row's checkbox adds or removes that product
 * in chosen. The pay button checks the choice against the group's surplus weight, sets paying and
 * starts the pay screen. When the fragment resumes with paying set, the group is reloaded. Once
 * the user's id appears among its members, a callback receives the result and the pager moves to
 * its third page.
 */
package com.lanlelio.android.ui.home.piecepost.setpiecepost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.model.OrderInfo;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouJoinModel;
import com.lanlelio.android.model.PinyouOpenResult;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pay step ("支付"): the products the user has at the warehouse, to choose the ones the group
 * ships (as much as the group still holds), and the freight for them at the group's price a
 * kilogram; "支付" pays it ("Pinyou/SubmitShipOrder" on the pay screen). Back from paying, the group
 * is read again; once the user is in it, the next step gets the group (the head's members step) or
 * the open result (a member's waybill step).
 */
public class GroupPayFragment extends Fragment implements RequestManager.ResponseListener, View.OnClickListener {

	/** Products that arrived at the warehouse. */
	private static final int ARRIVED = 10;

	private PinyouOpenResult openResult;
	private PinyouGroup group;
	/**
	 * Only one of the two callbacks is used on success, and the group callback is tried first. Its
	 * presence also sets the ISHEAD extra sent to the pay screen.
	 */
	private ActivitySetPiecePost.GroupResultCallback groupResultCallback;
	private ActivitySetPiecePost.HeadResultCallback headResultCallback;
	/**
	 * Products whose checkbox is ticked, in the order they were ticked. It is cleared whenever the
	 * order rows are rebuilt, so it never holds a product whose row is gone.
	 */
	private final List<Product> chosen = new ArrayList<Product>();
	private LinearLayout productsLayout;
	private TextView totalText;
	/**
	 * True from the pay tap until the reloaded group lists this user. It makes onResume reload the
	 * group and lets onResponse advance the step.
	 */
	private boolean paying;

	public void setGroupResultCallback(ActivitySetPiecePost.GroupResultCallback callback) {
		groupResultCallback = callback;
	}

	public void setHeadResultCallback(ActivitySetPiecePost.HeadResultCallback callback) {
		headResultCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_pay, container, false);
		productsLayout = (LinearLayout) view.findViewById(R.id.grouppay_products);
		totalText = (TextView) view.findViewById(R.id.grouppay_total);
		view.findViewById(R.id.grouppay_pay).setOnClickListener(this);
		return view;
	}

	/** The details of the first step: loads the group and the products that may go with it. */
	public void updateResult(PinyouOpenResult result) {
		openResult = result;
		loadGroup();
		// This request carries no params. onResponse tells its answer from the group's by
		// comparing the tag with these path strings.
		send(new ApiRequest("Order/GetUserOrders"));
	}

	private void loadGroup() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("GroupId", openResult.getPinyouData().getGroupIDStr());
		ApiRequest request = new ApiRequest("Pinyou/PinyouGroupDetailed");
		request.setParams(params);
		send(request);
	}

	private void send(ApiRequest request) {
		// Both requests need a login, and a fresh RequestManager, named after this class, is made
		// for each send.
		request.setNeedLogin(true);
		new RequestManager(getActivity(), this, getClass().getSimpleName()).send(request);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pay screen hands no result back here, so the group is read again to see whether the
		// payment added the user.
		if (paying) {
			loadGroup();
		}
	}

	@Override
	public void onResponse(ApiRequest request) {
		// Failed answers, and answers that arrive after the view is gone, are dropped before
		// either branch touches the layout.
		if (!request.isSuccess() || getView() == null) {
			return;
		}
		if ("Order/GetUserOrders".equals(request.getTag())) {
			List<OrderInfo> orders = JsonUtils.fromJson(request.getResult(), new TypeToken<List<OrderInfo>>() {
			}.getType());
			// The rows and the choice are reset together, and showTotal then shows 0 products, 0 g
			// and no freight until boxes are ticked again.
			productsLayout.removeAllViews();
			chosen.clear();
			for (OrderInfo order : orders) {
				for (Product product : order.getProducts()) {
					// Only products with status ARRIVED (10) get a row. Other products in the same
					// order are skipped.
					if (product.getStatus() == ARRIVED) {
						productsLayout.addView(productRow(product));
					}
				}
			}
			showTotal();
		} else if ("Pinyou/PinyouGroupDetailed".equals(request.getTag())) {
			group = JsonUtils.fromJson(request.getResult(), new TypeToken<PinyouGroup>() {
			}.getType());
			// The freight depends on the group's price a kilogram, so the total is redrawn when
			// the group arrives, even if products were chosen earlier.
			showTotal();
			for (PinyouJoinModel join : group.getHuddleList()) {
				// A match only counts while paying is set. The first match clears it, so the
				// callback and page change happen once per payment.
				if (paying && join.getUserId().equals(UserManager.getUserId())) {
					paying = false;
					if (groupResultCallback != null) {
						groupResultCallback.onGroupResult(group, openResult);
					} else if (headResultCallback != null) {
						headResultCallback.onResult(openResult);
					}
					// Moves the shared pager to index 2, the step after this one.
					ActivitySetPiecePost.pageIndicator.setCurrentItem(2);
				}
			}
		}
	}

	private View productRow(final Product product) {
		View row = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_setproduct, productsLayout, false);
		((TextView) row.findViewById(R.id.item_setproduct_productname)).setText(product.getProductName());
		((TextView) row.findViewById(R.id.item_setproduct_productcount)).setText(getString(R.string.amount, product.getCount()));
		((TextView) row.findViewById(R.id.item_setproduct_weight)).setText(getString(R.string.estimate_g, product.getWeight()));
		((TextView) row.findViewById(R.id.item_setproduct_productid))
				.setText(getString(R.string.package_detail_productid, product.getUserProductId()));
		ImageLoader.loadImage((ImageView) row.findViewById(R.id.item_setproduct_productimg), product.getImage(),
				R.drawable.img_freight_default_3, R.drawable.img_freight_default_3, getActivity());
		((CheckBox) row.findViewById(R.id.item_setproduct_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					chosen.add(product);
				} else {
					chosen.remove(product);
				}
				showTotal();
			}
		});
		return row;
	}

	/**
	 * Sums getWeight over the chosen products, in grams. For example, 300 and 850 give 1150.
	 */
	private int chosenGrams() {
		int grams = 0;
		for (Product product : chosen) {
			grams += product.getWeight();
		}
		return grams;
	}

	/** The group's freight for the chosen products: its price a kilogram for each kilogram begun. */
	private double freight() {
		// Grams become kilograms rounded up, then are multiplied by the group's freight string
		// parsed as a double. For example, 1150 g gives ceil(1.15) = 2, and a price of "12.5" then
		// gives 25.0. With no group yet, or nothing chosen (ceil(0) = 0), the result is 0.
		return group == null ? 0 : Math.ceil(chosenGrams() / 1000.0) * Double.parseDouble(group.getFreight());
	}

	private void showTotal() {
		totalText.setText(getString(R.string.grouppay_total, chosen.size(), chosenGrams(), ListJoinUtils.formatPrice(freight())));
	}

	@Override
	public void onClick(View v) {
		// An empty choice is refused before any weight check.
		if (chosen.isEmpty()) {
			UiUtils.showToast("请选择商品");
			return;
		}
		// Payment is also refused while the group has not loaded, or when the chosen grams exceed
		// the group's surplus weight. A weight exactly equal to the surplus passes.
		if (group == null || chosenGrams() > group.getSurplusWeight()) {
			UiUtils.showToast("超过拼邮团剩余重量");
			return;
		}
		List<String> ids = new ArrayList<String>();
		for (Product product : chosen) {
			// Each id is quoted here and the joined list is bracketed below, so the parameter is
			// sent as a bracketed list of quoted ids.
			ids.add("\"" + product.getUserProductId() + "\"");
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("GroupId", openResult.getPinyouData().getGroupIDStr());
		params.put("UserProductIds", "[" + ListJoinUtils.join(ids) + "]");
		// Consignee, phone and remark come from the first step's open result, not from the group.
		params.put("Consignee", openResult.getHeadName());
		params.put("Telephone", openResult.getPhoneNumber());
		params.put("Remark", openResult.getRemark());
		// The pay model carries these order parameters, the path the pay screen submits to, the
		// freight as the amount and the number of chosen products.
		PayModel payModel = new PayModel(params, "Pinyou/SubmitShipOrder", 0, freight(), chosen.size(), false);
		// Set before the pay screen starts, so the onResume that follows the return reloads the
		// group.
		paying = true;
		startActivity(new Intent().setClassName(getActivity(), "com.lanlelio.android.ui.pay.NewPayActivity")
				.putExtra("PAY_MODEL", payModel).putExtra("ISHEAD", groupResultCallback != null));
	}
}
