/*
 * Shows one joined user's consignee details, their products and the totals, all from a
 * PinyouJoinModel passed in the "PinyouJoinModel" extra. Nothing is fetched: onCreate reads the
 * model, initViews binds the views and calls fillData, and fillData computes the weight and price
 * totals locally and adds one row per product. When the extra is missing, every view keeps its
 * layout value.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.PinyouJoinModel;
import com.lanlelio.android.model.PinyouJoinProductModel;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ActivityLaunchJoinUserDetail extends BaseActivity {

	private TextView tvUserName, tvName, tvPhone, tvRemark, tvTotal;
	private LinearLayout layoutProducts;
	/**
	 * Null when the launching intent carried no "PinyouJoinModel" extra; fillData then skips
	 * everything.
	 */
	private PinyouJoinModel joinModel;

	/**
	 * 获得总金额 需要*产品数量
	 */
	private String formatTotalPrice(List<PinyouJoinProductModel> productList) {
		// Starts at 0, so an empty or null list yields 0 passed through the decimal_format
		// pattern.
		double sum = 0;
		DecimalFormat myformat = new DecimalFormat(
				getString(R.string.decimal_format));
		if (!ListUtils.isEmpty(productList)) {
			for (PinyouJoinProductModel pe : productList) {
				double price = pe.getPrice();
				// Each line adds price times count; for example, 12.5 × 2 plus 3.0 × 1 gives 28.0
				// before formatting.
				sum += price * pe.getProductsCount();
			}
		}
		return myformat.format(sum);
	}

	/**
	 * Adds getWeight over the list and returns 0 for an empty list; fillData passes the result
	 * through UiUtils.formatWeight.
	 */
	private int totalWeight(List<PinyouJoinProductModel> productList) {
		int weight = 0;
		if (!ListUtils.isEmpty(productList)) {
			for (PinyouJoinProductModel pe : productList) {
				weight += pe.getWeight();
			}
		}
		return weight;
	}

	private void renderProducts(List<PinyouJoinProductModel> productList) {
		if (!ListUtils.isEmpty(productList)) {
			PinyouJoinProductModel pe;
			View view;
			TextView product_name, product_count, product_price, product_weight, product_id;
			ImageView product_img;
			// One formatter is built per call and reused for every row's price.
			DecimalFormat myformat = new DecimalFormat(
					getString(R.string.decimal_format));
			for (int i = 0; i < productList.size(); i++) {
				pe = productList.get(i);
				view = LayoutInflater.from(this).inflate(
						R.layout.adapter_item_setproduct, null);
				// Hides the row's check control, since nothing on this screen can be selected.
				view.findViewById(R.id.item_setproduct_check).setVisibility(
						View.GONE);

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
				product_name.setText(pe.getProductName());
				product_count.setText(getString(R.string.amount,
						pe.getProductsCount()));
				// Each row's weight label gets a grey background before its estimated-gram text is
				// set.
				product_weight.setBackgroundColor(Color.GRAY);
				product_weight.setText(getString(R.string.estimate_g,
						pe.getWeight()));
				product_price.setText(myformat.format(pe.getPrice()));
				product_id.setText(getString(
						R.string.package_detail_productid,
						pe.getOrderProductId()));

				ImageLoader.loadImage(product_img, pe.getUrlImage(),
						R.drawable.img_freight_default_3,
						R.drawable.img_freight_default_3, this);
				// Rows are appended in list order under layoutProducts.
				layoutProducts.addView(view);
			}
		}
	}

	private void initViews() {
		tvUserName = (TextView) findViewById(R.id.userdetail_username);
		tvName = (TextView) findViewById(R.id.userdetail_name);
		tvPhone = (TextView) findViewById(R.id.userdetail_phonenum);
		tvRemark = (TextView) findViewById(R.id.userdetail_remark);
		tvTotal = (TextView) findViewById(R.id.userdetail_total);
		layoutProducts = (LinearLayout) findViewById(R.id.userdetail_layoutyproduct);
		// fillData runs last because it writes into the views bound just above.
		fillData();
	}

	private void fillData() {
		if (joinModel != null) {
			tvUserName.setText(joinModel.getUserName());
			tvName.setText(joinModel.getConsignee());
			tvPhone.setText(joinModel.getTelephone());
			tvRemark.setText(joinModel.getRemark());
			List<PinyouJoinProductModel> productList = joinModel
					.getProductsList();
			// The summary string takes the formatted total weight first, then the formatted total
			// price.
			tvTotal.setText(getString(R.string.userdetail_msg,
					UiUtils.formatWeight(totalWeight(productList)),
					formatTotalPrice(productList)));
			// Product rows are added only after the totals are set, from the same list.
			renderProducts(productList);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_group_user_detail, true);
		setTitleText(getString(R.string.mylaunch_detail_userdetailmsg));
		// getSerializableExtra returns null when the key is absent.
		joinModel = (PinyouJoinModel) getIntent().getSerializableExtra(
				"PinyouJoinModel");
		initViews();
	}

}
