/*
 * Shows the confirmation screen after a successful payment and routes the user onward. onCreate
 * reads the request URL, total price and quantity from the launching Intent. It stores the
 * character lengths of the formatted price and quantity, and initViews uses requestUrl to pick one
 * of four layouts. Each layout fills a localized message and colours the quantity and price in
 * red. It finds them by character offsets, so those offsets depend on the string resources'
 * wording. onClick and the back key then open a main tab or another screen and close this
 * activity.
 */
package com.lanlelio.android.ui.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.mypanli.groupbuy.MyGroupBuyActivity;
import com.lanlelio.android.ui.mypanli.ship.ShipActivity;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.UiUtils;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
	private Button productButton;
	private Button pieceContinueButton;
	private Button pieceDeliveryButton;
	private Button groupContinueButton;
	private Button groupMineButton;
	private Button deliveryButton;
	/** 调用支付接口的url */
	private String requestUrl;
	/** 价格 */
	private String price;
	/** 购买数量 */
	private int buyNum;
	/** 购买数量的字符长度 */
	private int buyNumLength;
	/** 价格的字符长度 */
	private int priceLength;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pay_success_layout, true);
		final Intent intent = getIntent();
		requestUrl = intent.getStringExtra("requestUrl");
		// A missing totalPrice extra becomes 0 before formatting, so price is never null here.
		price = ListJoinUtils.formatPrice(intent.getDoubleExtra("totalPrice", 0));
		buyNum = intent.getIntExtra("buyNum", 0);
		buyNumLength = String.valueOf(buyNum).length();
		// Both lengths are computed once, because every show*Layout method needs them to compute
		// highlight offsets.
		priceLength = price.length();
		initViews();
	}

	/**
	 * 显示标题和提示信息
	 * 
	 * @param titleResId
	 *            标题的资源id
	 * @param info
	 *            提示信息
	 */
	private void showTitleAndInfo(final int titleResId,
			final SpannableStringBuilder info) {
		final TextView title = (TextView) findViewById(R.id.pay_success_text);
		final TextView infoView = (TextView) findViewById(R.id.pay_success_info);
		title.setText(titleResId);
		infoView.setText(info);
	}

	private void initViews() {
		productButton = (Button) findViewById(R.id.pay_success_product_btn);
		pieceContinueButton = (Button) findViewById(R.id.pay_success_piece_continue_btn);
		pieceDeliveryButton = (Button) findViewById(R.id.pay_success_piece_delivery_btn);
		groupContinueButton = (Button) findViewById(R.id.pay_success_group_continue_btn);
		groupMineButton = (Button) findViewById(R.id.pay_success_group_mine_btn);
		deliveryButton = (Button) findViewById(R.id.pay_success_delivery_btn);
		// requestUrl must be present in the Intent, because equals is called on it directly. Any
		// URL other than the three listed falls through to the generic product layout.
		if (requestUrl.equals("piece/pay")) {// 一件直邮
			showPieceLayout();
		} else if (requestUrl.equals("Tuan/BaoTuan")) {// 参与拼团
			showGroupLayout();
		} else if (requestUrl.equals("Ship/submitShipOrder")) {// 提交运单
			showDeliveryLayout();
		} else {
			showProductLayout();
		}
	}

	/**
	 * 显示一件直邮支付成功的布局和信息
	 */
	private void showPieceLayout() {
		setTitleText(R.string.pay_success_piece_title);
		findViewById(R.id.pay_success_piece_layout).setVisibility(View.VISIBLE);
		pieceContinueButton.setOnClickListener(this);
		pieceDeliveryButton.setOnClickListener(this);
		// The price is assumed to start at character 6 of the formatted message. A price of length
		// 5 is highlighted over [6, 11).
		final int startIndex = 6;
		final String tipInfo = getString(R.string.pay_success_piece_info_text,
				price);
		showTitleAndInfo(
				R.string.pay_success_piece_text,
				UiUtils.highlightText(tipInfo, Color.RED, startIndex, startIndex
						+ priceLength));
	}

	/**
	 * 显示参加拼团支付成功的布局和信息
	 */
	private void showGroupLayout() {
		setTitleText(R.string.pay_success_group_title);
		findViewById(R.id.pay_success_group_layout)
				.setVisibility(View.VISIBLE);
		groupContinueButton.setOnClickListener(this);
		groupMineButton.setOnClickListener(this);
		final String tipInfo = getString(R.string.pay_success_group_info_text,
				buyNum, price);
		final int startIndex = 6;
		// The quantity spans [6, 6+buyNumLength). middleIndex is 4 characters past 6, and the
		// price highlight starts at middleIndex plus buyNumLength. With buyNum 12, the first span
		// is [6, 8) and the second starts at 12.
		final int middleIndex = startIndex + 4;
		final int endIndex = startIndex + buyNumLength;
		SpannableStringBuilder info = UiUtils.highlightText(tipInfo, Color.RED,
				startIndex, endIndex);
		// This end stops one character short of the message's end, so its last character stays
		// uncoloured. The delivery layout instead runs to the full length.
		info = UiUtils.highlightText(info, Color.RED, middleIndex + buyNumLength, tipInfo.length() - 1);
		showTitleAndInfo(R.string.pay_success_group_text, info);
	}

	/**
	 * 显示运单支付成功的布局和信息
	 */
	private void showDeliveryLayout() {
		setTitleText(R.string.pay_success);
		deliveryButton.setVisibility(View.VISIBLE);
		// The success image is hidden only in this layout.
		findViewById(R.id.pay_success_img).setVisibility(View.GONE);
		deliveryButton.setOnClickListener(this);
		final String tipInfo = getString(
				R.string.pay_success_delivery_info_text, buyNum, price);
		final int startIndex = 6;
		final int middleIndex = startIndex + 4;
		final int endIndex = startIndex + buyNumLength;
		SpannableStringBuilder info = UiUtils.highlightText(tipInfo, Color.RED,
				startIndex, endIndex);
		info = UiUtils.highlightText(info, Color.RED, middleIndex + buyNumLength, tipInfo.length());
		showTitleAndInfo(R.string.pay_success_delivery_text, info);

	}

	/**
	 * 显示其他支付成功的布局和信息
	 */
	private void showProductLayout() {
		setTitleText(R.string.pay_success);
		productButton.setVisibility(View.VISIBLE);
		productButton.setOnClickListener(this);
		final String tipInfo = getString(
				R.string.pay_success_product_info_text, buyNum, price);
		final int startIndex = 5;
		final int middleIndex = startIndex + 5;
		// The offsets assume the quantity at character 5 and the price one character after
		// middleIndex plus buyNumLength. With buyNum 12 (length 2) and a price of length 5, the
		// spans are [5, 7) and [13, 19).
		final int endIndex = middleIndex + buyNumLength + priceLength + 2;
		SpannableStringBuilder info = UiUtils.highlightText(tipInfo, Color.RED,
				startIndex, startIndex + buyNumLength);
		info = UiUtils.highlightText(info, Color.RED, middleIndex + buyNumLength + 1,
				endIndex);
		showTitleAndInfo(R.string.pay_success_product_text, info);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.pay_success_product_btn:
		case R.id.pay_success_piece_delivery_btn:// 一件直邮
			// The product button and the piece delivery button share this branch. It opens tab 4
			// and then calls the one-argument openMainTab overload.
			UiUtils.openMainTab(this,4);
			UiUtils.openMainTab(PaySuccessActivity.this);
			break;
		case R.id.pay_success_piece_continue_btn:// 一件直邮
			UiUtils.openMainTab(this, 1);
			break;
		case R.id.pay_success_group_continue_btn:// 参与拼团
			UiUtils.openMainTab(this, 2);
			break;
		case R.id.pay_success_group_mine_btn:// 参与拼团
			// 进入我的拼团界面
			startActivity(new Intent(this, MyGroupBuyActivity.class));
			break;
		case R.id.pay_success_delivery_btn:
			UiUtils.openMainTab(this,4);
			startActivity(new Intent(this, ShipActivity.class));
			break;
		default:
			break;
		}
		// Reached for every click, including unknown ids, so this screen always closes after any
		// handled tap.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only in the waybill flow does back first open tab 4 and finish. super.onKeyDown still
		// runs afterwards for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& requestUrl.equals("Ship/submitShipOrder")) {
			UiUtils.openMainTab(this,4);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
