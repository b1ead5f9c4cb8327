/*
 * Shows a completed child group's shipment: its receiver, its products and its totals. onCreate
 * reads a PinyouChildShipDetail from the "KEYCHILDSHIP" extra. initViews then reveals the ship
 * block, binds the views and requests the ship detail for the current user and that ship order id.
 * onResponse parses the ShipDetail reply and hands it to showShipDetail. The ship id, status and
 * user name shown come from the intent model; the receiver, remark, products and weight come from
 * the fetched detail.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.PinyouChildShipDetail;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.model.ShipDetail;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼小完成--子拼邮详情-展示
 */
public class ActivityLaunchOverChild extends BaseActivity implements
		RequestManager.ResponseListener {

	private TextView tvUserName, tvName, tvPhone, tvRemark, tvTotal, tvShipId,
			tvShipStatus;
	private LinearLayout layoutProducts;
	/**
	 * Must be non-null: both requestShipDetail and showShipDetail read it without a check.
	 */
	private PinyouChildShipDetail childShip;

	/**
	 * Sets visibility and background together; a resource of 0 clears the background.
	 */
	private void setImageState(ImageView img, int visible, int res) {
		img.setVisibility(visible);
		img.setBackgroundResource(res);
	}

	private void showShipDetail(ShipDetail shipDetail) {
		if (shipDetail != null) {
			DecimalFormat myformat = new DecimalFormat(
					getString(R.string.decimal_format));

			tvShipId.setText(childShip.getShipOrderId());
			// OrderStatusFormatter turns the ship state from the intent model into display text.
			tvShipStatus.setText(OrderStatusFormatter.getStatusText(childShip
					.getShipState()));

			tvUserName.setText(childShip.getUserName());
			tvName.setText(shipDetail.getConsignee());
			tvPhone.setText(shipDetail.getTelephone());
			tvRemark.setText(shipDetail.getShipRemark());
			List<Product> productList = (ArrayList<Product>) shipDetail
					.getUserProducts();
			Product pe;
			// Adds each product's price once as rows are built; for example, prices 10 and 5.5
			// give 15.5.
			double totalProductPrice = 0d;
			View view;
			TextView product_name, product_count, product_price, product_weight, product_id;
			ImageView product_img, productsource;
			for (int i = 0; i < productList.size(); i++) {
				pe = productList.get(i);
				view = LayoutInflater.from(this).inflate(
						R.layout.adapter_item_setproduct, null);
				view.findViewById(R.id.item_setproduct_check)
						.setVisibility(View.GONE);

				product_name = (TextView) view
						.findViewById(R.id.item_setproduct_productname);
				product_count = (TextView) view
						.findViewById(R.id.item_setproduct_productcount);
				product_price = (TextView) view
						.findViewById(R.id.item_setproduct_productprice);
				product_weight = (TextView) view
						.findViewById(R.id.item_setproduct_weight);
				product_id = (TextView) view
						.findViewById(R.id.item_setproduct_productid);
				product_img = (ImageView) view
						.findViewById(R.id.item_setproduct_productimg);
				productsource = (ImageView) view
						.findViewById(R.id.item_setproduct_productsource);
				product_name.setText(pe.getProductName());
				product_count.setText(getString(R.string.amount,
						pe.getCount()));
				product_weight.setBackgroundColor(Color.GRAY);
				product_weight.setText(getString(R.string.estimate_g,
						pe.getWeight()));
				product_price.setText(myformat.format(pe.getPrice()));
				product_id.setText(getString(
						R.string.package_detail_productid,
						pe.getUserProductId()));

				// The flags are checked in order: group, then piece, then the Biy flag. Only the
				// first true flag sets a badge, and with none set the badge is hidden.
				if (pe.isIsGroup()) {
					setImageState(productsource, View.VISIBLE,
							R.drawable.img_product_tuan);
				} else if (pe.isIsPiece()) {
					setImageState(productsource, View.VISIBLE,
							R.drawable.img_product_pin);
				} else if (pe.isIsBiy()) {
					setImageState(productsource, View.VISIBLE,
							R.drawable.img_product_zhuan);
				} else {
					setImageState(productsource, View.GONE, 0);
				}
				ImageLoader.loadImage(product_img, pe.getImage(),
						R.drawable.img_freight_default_3,
						R.drawable.img_freight_default_3, this);
				// Rows are appended in list order under layoutProducts.
				layoutProducts.addView(view);
				totalProductPrice += pe.getPrice();
			}
			// The weight in the summary is the detail's own total weight; the price is the sum
			// built in the loop.
			tvTotal.setText(getString(R.string.userdetail_msg,
					UiUtils.formatWeight(shipDetail.getTotalWeight()),
					myformat.format(totalProductPrice)));

		}
	}

	/**
	 * 显示船期信息
	 */
	private void initViews() {
		// The ship block in this shared user-detail layout is made visible here before its fields
		// are bound.
		findViewById(R.id.userdetail_layoutship).setVisibility(View.VISIBLE);
		tvShipId = (TextView) findViewById(R.id.userdetail_shipid);
		tvShipStatus = (TextView) findViewById(R.id.userdetail_shipstatus);

		tvUserName = (TextView) findViewById(R.id.userdetail_username);
		tvName = (TextView) findViewById(R.id.userdetail_name);
		tvPhone = (TextView) findViewById(R.id.userdetail_phonenum);
		tvRemark = (TextView) findViewById(R.id.userdetail_remark);
		tvTotal = (TextView) findViewById(R.id.userdetail_total);
		layoutProducts = (LinearLayout) findViewById(R.id.userdetail_layoutyproduct);
		// The request is sent only after every view it will fill has been bound.
		requestShipDetail();
	}

	/**
	 * 请求船期详情
	 */
	private void requestShipDetail() {
		showLoading(this);
		// A fresh RequestManager is created on each call, with this activity as listener.
		RequestManager requestManager = new RequestManager(this, this,
				getRequestTag());
		ApiRequest apiRequest = new ApiRequest("Ship/GetShipDetail");
		apiRequest.setNeedLogin(true);
		apiRequest.setTag("Ship/GetShipDetail");
		Map<String, String> params = new HashMap<String, String>();
		// Sends the current user id from UserManager together with the ship order id from the
		// intent model.
		params.put("userId", UserManager.getUserId());
		params.put("shipId", childShip.getShipOrderId());
		apiRequest.setParams(params);
		requestManager.send(apiRequest);
	}

	@Override
	public void onResponse(ApiRequest request) {
		String apiName = request.getTag();
		int code = request.getStatus().getCode();
		// The loading indicator is hidden only for this tag, whatever the status code.
		if ("Ship/GetShipDetail".equals(apiName)) {
			hideLoading();
			if (code == 1) {
				ShipDetail newDetail = (ShipDetail) JsonUtils.fromJson(
						request.getResult(), new TypeToken<ShipDetail>(){}.getType());
				// A reply that parses to null leaves the screen as it is, with only the indicator
				// hidden.
				if (newDetail != null) {
					showShipDetail(newDetail);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_group_user_detail, true);
		setTitleText(getString(R.string.mylaunch_detail_userdetailmsg));
		// Read before initViews, because the request sent there needs its ship order id.
		childShip = (PinyouChildShipDetail) getIntent().getSerializableExtra(
				"KEYCHILDSHIP");
		initViews();
	}
}
