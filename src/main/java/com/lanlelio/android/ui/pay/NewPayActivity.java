/*
 * Runs the payment screen for an order described by a serialized PayModel. It fetches the user's
 * profile to learn the balance and, when allowed, loads usable vouchers. It then works out the
 * amount to pay and any shortfall, and either submits the order straight from balance or starts a
 * PayPal, card or WeChat flow from PayBaseActivity. Every server reply arrives in onResponse,
 * which branches on the request tag and closes the screen after a successful purchase. Voucher
 * choice goes to PayVoucherActivity and comes back through onActivityResult, which recomputes the
 * totals through updatePaymentView.
 */
package com.lanlelio.android.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.model.Cart_PayModel;
import com.lanlelio.android.model.GroupShipSubmitModel;
import com.lanlelio.android.model.JoinbuyPayReturn;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.SubmitReturnInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.model.Voucher;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.report.ErrorReporter;
import com.lanlelio.android.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewPayActivity extends PayBaseActivity implements View.OnClickListener,
		WXPayEntryActivity.PayResultListener {
	public static int PAY_REQUEST_CODE = 4001;
	private TextView totalPriceView, voucherView, balanceView, needPayView;
	private View balanceLine, needPayLine;
	private RelativeLayout needPayLayout, voucherLayout;
	private TextView balanceHintView;
	private DecimalFormat priceFormat;

	/**
	 * Taken from the PAY_MODEL extra; supplies the buy params, the request url, the voucher params
	 * and whether vouchers may be used at all.
	 */
	private PayModel payModel;
	// param for pay model
	private double productPrice, freight, orderTotal;
	private int buyNum;
	/**
	 * From the ISHEAD extra, defaulting to false; only passed on to the group-ship success screen.
	 */
	private boolean isHeadOrder;

	/**
	 * Total last shown by updatePaymentView, after the voucher and with freight; most purchase
	 * branches report it to the success screen.
	 */
	private double payAmount;
	/**
	 * True when the balance covers payAmount; the pay button then submits the order directly
	 * instead of starting an external payment.
	 */
	private boolean balanceCoversAll;

	/**
	 * Usable vouchers from the server, with an empty Voucher inserted at index 0; stays null until
	 * a voucher reply succeeds.
	 */
	private List<Voucher> vouchers;
	/**
	 * Position in vouchers, counting the leading empty entry; sent to the picker and read back
	 * from it.
	 */
	private int chosenVoucherIndex;
	/**
	 * Null until a voucher is picked in the picker; its coupon code, if any, is added to the
	 * submit params.
	 */
	private Voucher selectedVoucher;

	private double balance;
	private UserInfo userInfo;
	private boolean requestDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_newpay, true);
		setTitleText(R.string.pay_title);
		// Registered statically so the WeChat callback activity can report results to this screen.
		WXPayEntryActivity.setPayResultListener(this);

		priceFormat = new DecimalFormat(getString(R.string.decimal_format));
		// Must run before initViews, because setupVoucher and the price maths rely on payModel and
		// the prices read here.
		readIntentArgs();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		payButton.setClickable(true);
		// Coming back from the WeChat app lands here, so the completion dialog is offered on
		// resume while wxPaying is still set.
		checkWeChatPayResult();
	}

	/**
	 * Asks for the profile plus order, ship and message counts; onResponse stores the reply and
	 * then calls showBalance.
	 */
	private void requestUserInfo() {
		showLoading(this, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userInfo", "true");
		params.put("messageNo", "true");
		params.put("sysmessNo", "true");
		params.put("orderNo", "true");
		params.put("shipNo", "true");
		sendRequest(params, "User/UserInfos");
	}

	private void setupVoucher() {
		// When vouchers are not allowed, the row gets no click listener, no voucher request is
		// sent, and nothing here makes the row visible.
		if (payModel.isCanVoucher()) {
			voucherLayout.setOnClickListener(this);
			requestUsableVouchers();
		}
	}

	private void requestUsableVouchers() {
		showLoading(this, false);
		ApiRequest request = new ApiRequest("CashCoupon/GetUsableCashCoupons");
		request.setTag("CashCoupon/GetUsableCashCoupons");
		request.setParams(payModel.getVoucherParams());
		request.setCacheable(true);
		requestSender.send(request);
	}

	@Override
	protected void initViews() {
		super.initViews();
		totalPriceView = (TextView) findViewById(R.id.payment_total);
		voucherView = (TextView) findViewById(R.id.payment_voucher);
		balanceView = (TextView) findViewById(R.id.payment_balance);
		needPayView = (TextView) findViewById(R.id.payment_need);
		balanceLine = findViewById(R.id.payment_line_balance);
		needPayLine = findViewById(R.id.payment_line_need);
		needPayLayout = (RelativeLayout) findViewById(R.id.payment_need_layout);
		balanceHintView = (TextView) findViewById(R.id.payment_by_balance);
		voucherLayout = (RelativeLayout) findViewById(R.id.payment_voucher_layout);
		// Both requests show loading and their replies can arrive in either order; showBalance
		// uses whatever voucher is selected at that moment.
		setupVoucher();
		requestUserInfo();

	}

	private void showBalance() {
		// Reads the stored user, so if the profile request failed it falls back to the user saved
		// earlier; with no saved user the screen closes.
		userInfo = UserManager.getUserInfo();
		if (userInfo == null) {
			UiUtils.showToast(R.string.unknowErr);
			finish();
			return;
		}
		balance = userInfo.getBalance();
		balanceView.setText(getString(R.string.RMB,
				ListJoinUtils.formatPrice(balance)));
		double voucherAmount = selectedVoucher != null ? selectedVoucher.getAmount() : 0;
		// The voucher only reduces the product price, never the freight. With price 50, voucher 60
		// and freight 8 this gives max(-10, 0) + 8 = 8, and with balance 5 the need is 3.
		double payTotal = Math.max(productPrice - voucherAmount, 0) + freight;
		// Not clamped here: a negative value means the balance covers everything, and
		// updatePaymentView treats it as no recharge.
		double need = payTotal - balance;
		updatePaymentView(payTotal, need);
	}

	private void readIntentArgs() {
		Intent intent = getIntent();
		// PAY_MODEL is required, because the getters below would throw on a missing extra.
		payModel = (PayModel) intent.getSerializableExtra("PAY_MODEL");
		productPrice = payModel.getProductPrice();
		freight = payModel.getFreight();
		// Full total before any voucher. It is the analytics value, truncated to a long (12.9
		// becomes 12), and the success amount for group buys.
		orderTotal = freight + productPrice;
		buyNum = payModel.getBuyNum();
		isHeadOrder = intent.getBooleanExtra("ISHEAD", false);
	}

	/**
	 * The need decides the layout. Above zero, the recharge section is prepared: recharge info is
	 * fetched while rechargeInfo is still null, otherwise refreshed. At zero or below, submit is
	 * enabled and only the balance line and hint show.
	 */
	private void updatePaymentView(double payAmount, double needRechargeAmount) {
		this.payAmount = payAmount;
		totalPriceView.setText(getString(R.string.RMB,
				ListJoinUtils.formatPrice(payAmount)));
		needPayView.setText(getString(R.string.RMB,
				priceFormat.format(needRechargeAmount)));
		needRecharge = needRechargeAmount;
		if (needRecharge > 0) {
			balanceCoversAll = false;
			if (rechargeInfo == null) {
				initRecharge(this);
				sendRequest(null, "payment/RechargeInfo");
			} else {
				refreshPayInfo();
			}
		} else {
			expressMoreLayout.setVisibility(View.GONE);
			setSubmitEnabled(true);
			hideLoading();
			balanceCoversAll = true;
		}

		int rechargeVisibility = balanceCoversAll ? View.GONE : View.VISIBLE;
		int balanceVisibility = balanceCoversAll ? View.VISIBLE : View.GONE;
		balanceLine.setVisibility(balanceVisibility);
		balanceHintView.setVisibility(balanceVisibility);
		addressCountryImage.setVisibility(rechargeVisibility);
		needPayLine.setVisibility(rechargeVisibility);
		needPayLayout.setVisibility(rechargeVisibility);
	}

	@Override
	protected void onPayClick() {
		super.onPayClick();
		// Full balance coverage skips the method choice. Otherwise payMethod, set in the base
		// class, picks the external flow, and an empty or unknown method does nothing.
		if (balanceCoversAll) {
			submitPayment();
		} else {
			if ("paypal".equals(payMethod)) {
				startPayPal(11);
			} else if (("信用卡").equals(payMethod)) {
				startCardPay();
			} else if (("微信支付").equals(payMethod)) {
				if (wxApi.isWXAppInstalled()) {
					// wxPaying is set only after the launch, so onResume and onPayResult can offer
					// the completion dialog once the user comes back.
					startWeChatPay();
					wxPaying = true;
				} else {
					UiUtils.showToast((CharSequence) getString(R.string.wechat_notinstalled));
				}
			}
		}
	}

	private void submitPayment() {
		showLoading(this, false);
		// The endpoint comes from payModel, and onResponse picks its branch from that same path
		// string.
		HashMap<String, String> params = payModel.getBuyParams();
		// A voucher without a coupon code is submitted as if no voucher were chosen.
		if (selectedVoucher != null
				&& !TextUtils.isEmpty(selectedVoucher.getCouponCode())) {
			params.put("couponCode", selectedVoucher.getCouponCode());
		}
		sendRequest(params, payModel.getRequestUrl());
	}

	@Override
	protected void refreshPayInfo() {
		super.refreshPayInfo();
		// With no payMethod chosen, the submit button is left as it was.
		if (!TextUtils.isEmpty(payMethod)) {
			setSubmitEnabled(true);
			loadRechargeInfo();
			productMoreLayout.setText(getPayText());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens change nothing here.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Request 1011 reloads the screen. initViews re-finds the views and sends the profile
		// request, plus the voucher request when vouchers are allowed, and then the voucher
		// request is sent once more.
		if (requestCode == 1011) {
			initViews();
			requestUsableVouchers();
		} else if (requestCode == 10001) {
			// The index counts the leading empty entry, so 0 selects the no-voucher placeholder.
			chosenVoucherIndex = data.getIntExtra(
					"CHOOSE_VOUCHER", 0);
			selectedVoucher = vouchers.get(data.getIntExtra(
					"CHOOSE_VOUCHER", 0));
			double voucherAmount = selectedVoucher.getAmount();
			double totalAmount = productPrice - voucherAmount;
			// The discount cannot exceed the product price. With price 30 and voucher 50 the total
			// is 0, and the row shows a saving of 30 - 0 = 30.
			totalAmount = totalAmount > 0 ? totalAmount : 0;
			if (voucherAmount > 0) {
				voucherView
						.setText(getString(
								R.string.pay_voucher_province,
								productPrice - totalAmount));
			} else {
				voucherView.setText(R.string.pay_voucher_use);
			}

			// Unlike in showBalance, the shortfall is clamped to zero here. For example, freight
			// 8, total 0 and balance 20 give 0 rather than -12.
			double needRecharge = (freight + totalAmount - balance) * 10 / 10;
			needRecharge = needRecharge > 0 ? needRecharge : 0;
			updatePaymentView(totalAmount + freight, needRecharge);

		}
	}

	@Override
	public void onResponse(ApiRequest request) {
		super.onResponse(request);
		// Loading is hidden for every reply, including the voucher reply, whose branch has no
		// hideLoading of its own.
		hideLoading();
		requestDone = true;
		int respCode = request.getStatus().getCode();
		// Branches are chosen by the request tag; requestUsableVouchers sets its tag to its path.
		// Codes a branch does not list show no toast, and a code's meaning depends on the
		// endpoint: 6 is a balance error for cart/pay but an invalid user for product/buyProduct.
		String url = request.getTag(), jsonResult = request.getResult();

		if ("User/UserInfos".equals(url)) {
			// On failure or a parse error nothing is saved, yet showBalance still runs with the
			// previously stored user.
			if (request.isSuccess()) {
				try {
					JSONObject json = new JSONObject(jsonResult);
					UserInfo user = (UserInfo) JsonUtils.fromJson(json.getString("userInfo"),
							new TypeToken<UserInfo>() {
							}.getType());

					// The counters sit next to userInfo in the reply, so they are copied onto the
					// user before saving; a missing key becomes 0 through optInt.
					if (user != null) {

						user.setOrder_ProductAcceptedNumber(json
								.optInt("order_ProductAcceptedNumber"));
						user.setOrder_IssueProductNumber(json
								.optInt("order_IssueProductNumber"));
						user.setShip_DeliveredNumber(json
								.optInt("ship_DeliveredNumber"));
						user.setShip_ForConfirmNumber(json
								.optInt("ship_ForConfirmNumber"));
						user.setcouponNumber(json.optInt("couponNumber"));
						user.setOrder_ProcessingNumber(json
								.optInt("order_ProcessingNumber"));
						user.setIntegral_PbExpire(json
								.optLong("integral_PbExpire"));
						user.setIntegral_PbIntegral(json
								.optLong("integral_PbIntegral"));
						UserManager.saveUser(user);
					}
				} catch (Exception e) {
					ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
				}
			}
			showBalance();

		} else if ("cart/pay".equals(url)) {
			hideLoading();
			if (request.isSuccess()) {
				Cart_PayModel cartPay = (Cart_PayModel) JsonUtils.fromJson(jsonResult,
						new TypeToken<Cart_PayModel>() {
						}.getType());
				// The request can succeed while the body reports failure. In that case the screen
				// stays open with only a failure toast shown.
				if (cartPay.isSuccess()) {
					UiUtils.showToast(R.string.pay_success);
					AnalyticsUtils.trackEvent(this, "ui_action",
							"button_press", "pay_success", (long) orderTotal);
					AnalyticsUtils.trackEvent(this, "购物车支付成功",
							(long) orderTotal);
					UserManager.updateBalance(cartPay.getBalance());
					UiUtils.showPaySuccess(url, payAmount, buyNum, this);
					finish();
				} else {
					UiUtils.showToast(R.string.pay_failed);
				}
			} else {
				switch (respCode) {
					case -2:
						UiUtils.showToast(R.string.netConnectError);
						break;
					case 2:
						UiUtils.showToast(R.string.pay_failed);
						break;
					case 5:
						UiUtils.showToast(R.string.pay_invalide_user);
						break;
					case 6:
						UiUtils.showToast(R.string.balance_not_encough);
						break;
					case 7:
						UiUtils.showToast(R.string.pay_voucher_invaild);
						break;
				}
			}
		} else if ("product/buyProduct".equals(url)) {
			hideLoading();
			if (request.isSuccess()) {
				AnalyticsUtils.trackEvent(this, "ui_action", "button_press",
						"pay_success", (long) orderTotal);
				AnalyticsUtils.trackEvent(this, "普通支付成功", (long) orderTotal);
				try {
					JSONObject json = new JSONObject(jsonResult);
					// A missing or non-numeric Balance is only reported; the success screen still
					// opens and the activity still closes.
					UserManager.updateBalance(json.getDouble("Balance"));
				} catch (Exception e) {
					ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
				}
				UiUtils.showPaySuccess(url, payAmount, buyNum, this);
				finish();
			} else {
				switch (respCode) {
					case -2:
						UiUtils.showToast(R.string.netConnectError);
						break;
					case 2:
						UiUtils.showToast(R.string.pay_failed);
						break;
					case 6:
						UiUtils.showToast(R.string.pay_invalide_user);
						break;
					case 7:
						UiUtils.showToast(R.string.pay_invalide_product);
						break;
					case 9:
						UiUtils.showToast(R.string.pay_voucher_invaild);
						break;
				}
			}
		} else if ("piece/pay".equals(url)) {
			hideLoading();
			if (request.isSuccess()) {
				AnalyticsUtils.trackEvent(this, "ui_action", "button_press",
						"pay_success", (long) orderTotal);
				AnalyticsUtils.trackEvent(this, "拼单支付成功", (long) orderTotal);
				JoinbuyPayReturn model = (JoinbuyPayReturn) JsonUtils.fromJson(jsonResult,
						new TypeToken<JoinbuyPayReturn>() {
						}.getType());
				// A success reply with neither an order id nor a price is treated as a failure and
				// sent to the failure screen.
				if (TextUtils.isEmpty(model.getOrderId())
						&& model.getTotalPrice() == 0) {
					UiUtils.showPayError(url, (Context) this);
					finish();
				} else {
					UserManager.updateBalance(model.getBalance());
					UiUtils.showPaySuccess(url, payAmount, buyNum, this);
					finish();
				}
			} else {
				// Unlike cart and single purchases, every piece/pay failure ends on the failure
				// screen after its toast; codes 2 and 8 share one message.
				switch (respCode) {
					case -2:
						UiUtils.showToast(R.string.netConnectError);
						break;
					case 2:
					case 8:
						UiUtils.showToast(R.string.pay_failed);
						break;
					case 5:
						UiUtils.showToast(R.string.pay_invalide_user);
						break;
					case 6:
						UiUtils.showToast(R.string.pay_handled);
						break;
					case 7:
						UiUtils.showToast(R.string.balance_not_encough);
						break;
					case 9:
						UiUtils.showToast(R.string.pay_voucher_invaild);
						break;
				}
				UiUtils.showPayError(url, (Context) this);
				finish();
			}
		} else if ("Tuan/BaoTuan".equals(url)) {
			hideLoading();
			if (request.isSuccess()) {
				AnalyticsUtils.trackEvent(this, "ui_action", "button_press",
						"pay_success", (long) orderTotal);
				AnalyticsUtils.trackEvent(this, "团购支付成功", (long) orderTotal);
				// This reply body is only the new balance, as a number.
				Double balance = (Double) JsonUtils.fromJson(jsonResult,
						new TypeToken<Double>() {
						}.getType());
				UserManager.updateBalance(balance.doubleValue());
				// Group buys report orderTotal, not payAmount, to the success screen.
				UiUtils.showPaySuccess(url, orderTotal, buyNum, this);
				finish();
			} else {
				switch (respCode) {
					case -2:
						UiUtils.showToast(R.string.netConnectError);
						break;
					case 2:
						UiUtils.showToast(R.string.balance_not_encough);
						break;
					case 3:
						UiUtils.showToast(R.string.pay_product_error);
						break;
					case 4:
						UiUtils.showToast(R.string.pay_tuan_one);
						break;
					case 5:
						UiUtils.showToast(R.string.pay_tuan_cannot);
						break;
					case 6:
						UiUtils.showToast(R.string.pay_shop_error);
						break;
					case 7:
						UiUtils.showToast(R.string.pay_out_quantity);
						break;
				}
				UiUtils.showPayError(url, (Context) this);
				finish();
			}
		} else if ("Ship/submitShipOrder".equals(url)) {
			hideLoading();
			if (request.isSuccess()) {
				AnalyticsUtils.trackEvent(this, "ui_action", "button_press",
						"pay_success", (long) orderTotal);
				AnalyticsUtils
						.trackEvent(this, "提交送货支付成功", (long) orderTotal);
				SubmitReturnInfo model = (SubmitReturnInfo) JsonUtils.fromJson(jsonResult,
						new TypeToken<SubmitReturnInfo>() {
						}.getType());
				// The success screen gets the server's total cost and the number of ship orders.
				// With no ship order ids, the screen stays open with loading hidden and nothing
				// shown.
				if (model.getShiporderIds().size() > 0) {
					UserManager.updateBalance(model.getBalance());
					UiUtils.showPaySuccess(url, model.getTotalCost(), model
							.getShiporderIds().size(), this);
					finish();
				}
			} else {
				switch (request.getStatus().getCode()) {
					case -2:
						UiUtils.showToast(R.string.netConnectError);
						break;
					case 9:
						UiUtils.showToast(R.string.delivery_pay_scheme_invalid);
						break;
					case 12:
						UiUtils.showToast(R.string.pay_failed);
						break;
					case 14:
						UiUtils.showToast(R.string.balance_not_encough);
						break;
					case 15:
						UiUtils.showToast(R.string.delivery_pay_coupon_invalid);
						break;
					case 16:
						UiUtils.showToast(R.string.delivery_pay_gift_invalid);
						break;
					case 17:
						UiUtils.showToast(R.string.delivery_pay_integate);
						break;
					case 98:
						UiUtils.showToast(R.string.delivery_pay_input_invalid);
						break;
					case 99:
						UiUtils.showToast(R.string.unknowErr);
						break;
				}
			}
		} else if ("CashCoupon/GetUsableCashCoupons".equals(url)) {
			// On failure vouchers keeps its earlier value, so a list loaded before can still make
			// the row visible.
			if (request.isSuccess()) {
				vouchers = (List<Voucher>) JsonUtils.fromJson(jsonResult,
						new TypeToken<List<Voucher>>() {
						}.getType());
			}
			// The visibility check runs before the placeholder is added, so an empty list never
			// counts as having vouchers.
			if (payModel.isCanVoucher() && !ListUtils.isEmpty(vouchers)) {
				voucherLayout.setVisibility(View.VISIBLE);
				// leading empty entry stands for paying without a voucher
				if (request.isSuccess()) {
					vouchers.add(0, new Voucher());
				}
			}
		} else if("Pinyou/SubmitShipOrder".equals(url)) {//拼邮团
			hideLoading();
			if(request.isSuccess()) {
				GroupShipSubmitModel model = (GroupShipSubmitModel) JsonUtils.fromJson(request.getResult(), new TypeToken<GroupShipSubmitModel>(){}.getType());
				AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "pay_success", (long)orderTotal);
				AnalyticsUtils.trackEvent(this, "拼邮团支付成功", (long)orderTotal);
				// Works like the ship-order branch, but also passes isHeadOrder, and it goes to
				// the failure screen and closes on every failure.
				if(model.getShiporderIds().size() > 0) {
					UserManager.updateBalance(model.getBalance());
					UiUtils.showGroupPaySuccess(url, model.getTotalCost(), model.getShiporderIds().size(), this,isHeadOrder);
					finish();
				}
			} else {
				switch (request.getStatus().getCode()) {
					case -2:
						UiUtils.showToast(R.string.netConnectError);
						break;
					case 14://余额不足
						UiUtils.showToast(R.string.balance_not_encough);
						break;
					case 15://代金券失效
						UiUtils.showToast(R.string.delivery_pay_coupon_invalid);
						break;
					case 16:
						UiUtils.showToast(R.string.delivery_pay_gift_invalid);
						break;
					case 17:
						UiUtils.showToast(R.string.delivery_pay_integate);
						break;
					case 98:
						UiUtils.showToast(R.string.delivery_pay_input_invalid);
						break;
					case 99://未知错误
						UiUtils.showToast(R.string.unknowErr);
						break;
				}
				UiUtils.showPayError(url, (Context) this);
				finish();
			}
		} else if("SelfPurchase/RechargeApply".equals(url)) {
			hideLoading();
			if(request.isSuccess()) {
				// Only the positive button acts: it returns result 1008 to the caller and closes;
				// the negative button leaves the screen as it is.
				DialogUtils.showNoticeDialog(this, R.string.applyRecharegDetail_Title, R.string.applyRecharegDetail_OK, new DialogUtils.DialogDismissListener() {

					@Override
					public void onPositive() {
						setResult(1008);
						finish();
					}

					@Override
					public void onNegative() {


					}
				});
			} else {
				switch (request.getStatus().getCode()) {
					// Any other code falls through to a generic message.
					case 2: UiUtils.showToast((CharSequence) "金额必须大于5元"); break;
					case 3: UiUtils.showToast((CharSequence) "番币不足"); break;
					case 4: UiUtils.showToast((CharSequence) "余额不足"); break;
					default: UiUtils.showToast((CharSequence) "未知错误"); break;
				}
			}
		}
	}

	@Override
	public void onPayResult(int payResult) {
		// These values follow the WeChat SDK codes: 0 is success, -1 is an error and -2 is a user
		// cancel. Success offers the completion dialog, and the others clear wxPaying.
		switch (payResult) {
		case 0:
			checkWeChatPayResult();
			break;
		case -2:
			wxPaying = false;
			UiUtils.showToast((CharSequence) "取消微信支付");
			break;
		case -1:
			wxPaying = false;
			UiUtils.showToast((CharSequence) "调用微信支付异常");
			break;
		}
	}

	private void checkWeChatPayResult() {
		// wxPaying is cleared before the dialog, so onPayResult and a later onResume cannot both
		// show it. Confirming resubmits the order through submitPayment, and the other button
		// hands over to checkPayResult in the base class.
		if ("微信支付".equals(payMethod) && wxPaying) {
			wxPaying = false;
			DialogUtils.showConfirmDialog(this, "Acmeshop提醒", "是否已完成支付", "遇到问题", "完成",
					new DialogUtils.DialogListener() {

						@Override
						public void onConfirmClick() {
							submitPayment();
						}

						@Override
						public void onCancleClick() {
							checkPayResult("");
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.payment_voucher_layout:
			Intent intent = new Intent(this, PayVoucherActivity.class);
			// Passes the current index so the picker can mark it; the answer comes back as request
			// 10001.
			intent.putExtra("CHOOSE_VOUCHER", chosenVoucherIndex);
			intent.putExtra("VOUCHERS", (Serializable) vouchers);
			startActivityForResult(intent, 10001);
			break;
		}
	}

	@Override
	protected void onLoginStateChanged(boolean logined) {
		super.onLoginStateChanged(logined);
		// After a login the payment is submitted at once; a logout does nothing here.
		if (logined) {
			submitPayment();
		}
	}

}
