/*
 * Loads all of the user's orders in one "Order/GetUserOrders" call and shows their products in
 * three tabbed fragments: all, waiting and shipping. onResponse clears the three product lists,
 * parses the orders, and sorts products with splitProducts. It then shows the shipping count as a
 * badge and rebuilds the fragments, whose arguments carry the lists and the error state. The first
 * response creates the ViewPager; later ones pass new fragments to the existing adapter.
 * reloadData, called from onCreate, and onRefresh both send the same request.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.OrderInfo;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 * 
 */
public class MyOrdersActivity extends BaseActivity implements
		ResponseListener, OrderCallback {

	private List<OrderInfo> orders;

	private TextView badgeText;

	private RequestManager requestSender;

	/**
	 * Status code of the last failed request, passed on to fragments only while isNetError is
	 * true.
	 */
	private int errorId = 0;
	private boolean isNetError;

	private ArrayList<Product> allProducts, waitingProducts, shippingProducts;

	private ViewPager viewPager;
	private TabHorizotalPageIndicator indicator;
	private OrderPagerAdapter pagerAdapter;

	private Fragment[] fragments;

	/**
	 * Every fragment gets the same error flag. "errId" is present only when isNetError is set, so
	 * readers should check "isNetErr" first.
	 */
	private Bundle buildArguments(ArrayList<Product> products) {
		Bundle b = new Bundle();
		b.putSerializable("list", products);
		b.putBoolean("isNetErr", isNetError);
		if (isNetError) {
			b.putInt("errId", errorId);
		}
		return b;
	}

	private void initData() {
		allProducts = new ArrayList<Product>();
		waitingProducts = new ArrayList<Product>();
		shippingProducts = new ArrayList<Product>();
		setTitleText(R.string.myOrder);
		badgeText = (TextView) findViewById(R.id.questionableNumTV);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.myOrderViewPager);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments,
				getResources().getStringArray(R.array.order_product));
		viewPager.setAdapter(pagerAdapter);
		// 把Indicator和viewPager绑定起来
		indicator = (TabHorizotalPageIndicator) findViewById(R.id.myOrderIndicator);
		indicator.setViewPager(viewPager);
	}

	private void createFragments() {
		// The array positions set the page order in the pager: all, waiting, shipping.
		fragments = new Fragment[3];

		AllOrdersFragment allOrdersFragment = new AllOrdersFragment();
		WaitingOrdersFragment waitingOrdersFragment = new WaitingOrdersFragment();
		ShippingOrdersFragment shippingOrdersFragment = new ShippingOrdersFragment();

		allOrdersFragment.setArguments(buildArguments(allProducts));
		waitingOrdersFragment.setArguments(buildArguments(waitingProducts));
		shippingOrdersFragment.setArguments(buildArguments(shippingProducts));

		fragments[0] = allOrdersFragment;
		fragments[1] = waitingOrdersFragment;
		fragments[2] = shippingOrdersFragment;

	}

	/**
	 * This request is sent from reloadData (onCreate calls it) and onRefresh.
	 */
	private void requestOrders() {
		ApiRequest request = new ApiRequest("Order/GetUserOrders");
		request.setNeedLogin(true);
		request.setTag("Order/GetUserOrders");
		requestSender.send(request);
	}

	private void splitProducts() {
		// A null or empty order list leaves all three lists empty.
		if (!ListUtils.isEmpty(orders)) {
			for (OrderInfo order : orders) {
				List<Product> productsOneOrder = order.getProducts();
				for (Product product : productsOneOrder) {
					// Stamps each product with its parent order id, so a product shown alone in a
					// tab still knows its order.
					product.setOrderId(order.getOrderId());
					int status = product.getStatus();
					// Example: status 10 goes to waiting only, because the else-if skips the 5..11
					// range check. Status 7 goes to shipping. Status 4 or 12 appears only in the
					// all list.
					if (status == 10) {
						waitingProducts.add(product);
					} else if (status >= 5 && status <= 11) {
						shippingProducts.add(product);
					}
				}
				// Every product of the order goes into the all list, whatever its status.
				allProducts.addAll(productsOneOrder);
			}
		}
	}

	@Override
	public void onResponse(ApiRequest result) {
		if (result.getTag().equals("Order/GetUserOrders")) {

			// The lists are cleared before parsing so that a repeated response does not add the
			// same products twice.
			allProducts.clear();
			waitingProducts.clear();
			shippingProducts.clear();

			if (result.isSuccess()) {
				orders = (List) JsonUtils.fromJson(result.getResult(),
						new OrderListTypeToken(this).getType());
				isNetError = false;
			} else {
				isNetError = true;
				errorId = result.getStatus().getCode();
			}

			splitProducts();

			// 徽章
			if (shippingProducts.size() > 0) {
				badgeText.setVisibility(View.VISIBLE);
				badgeText.setText(String.valueOf(shippingProducts.size()));
			} else {
				badgeText.setVisibility(View.GONE);
			}

			createFragments();

			// viewPager is null only until the first response has been handled.
			if (viewPager == null) {
				initViewPager();
			} else {
				// Fragments are not swapped while the activity is finishing.
				if (!this.isFinishing()) {
					pagerAdapter.setFragments(fragments);
				}
			}

		}
		// The loading indicator is hidden for any response, whatever its tag.
		hideLoading();
	}

	@Override
	protected void reloadData() {
		super.reloadData();
		showLoading(this);
		requestOrders();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_orders, true);
		this.requestSender = new RequestManager(this, this, getRequestTag());
		initData();
		reloadData();
	}

	@Override
	public void onRefresh() {
		// Unlike reloadData, a refresh sends the request without showing the loading indicator.
		requestOrders();
	}

}
