package com.lanlelio.android.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.FeeRuleModel;
import com.lanlelio.android.model.PayMethod;
import com.lanlelio.android.model.RechargeInfoModel;
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse;
import com.lanlelio.android.mvp.ui.activity.WebViewAc;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.mypanli.rmb.RechargeSuccessActivity;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.utils.PayUtils;
import com.lanlelio.android.view.PayDialog;
import com.lanlelio.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * What the older paying screens share (NewPayActivity pays an order from the balance,
 * RechargeinputActivity tops the balance up): the pay methods (PayPal, card, WeChat) with their fees
 * from "payment/RechargeInfo", the pay button, a top-up of {@code amount} through the chosen channel
 * ("payment/CreateRecharge") and the check of its state with the server ("payment/RechargeStatus"),
 * whose answer opens the recharge result page. The screens' requests go through requestSender; their
 * answers reach onResponse, except those this base answers itself: not logged in (the log-in screen,
 * then onLoginStateChanged), and a payment from the balance that wants the pay password (the pay
 * dialog, then the same request again with it).
 */
public class PayBaseActivity extends BaseActivity implements View.OnClickListener, RequestManager.ResponseListener,
        PayDialog.OnPayListener {
    /** The pay methods: their marks (payMethod) and names. */
    private static final List<PayMethod> METHODS = Arrays.asList(new PayMethod("paypal", "PayPal", 0, ""),
            new PayMethod("信用卡", "信用卡", 0, ""), new PayMethod("微信支付", "微信支付", 0, ""));
    private static final int LOGIN_REQUEST = 1012;
    private static final int CHANNEL_REQUEST = 1013;

    /** The arrow of the pay-method row, the pay methods, the chosen method's text. */
    protected View addressCountryImage;
    protected View expressMoreLayout;
    protected TextView productMoreLayout;
    /** The bar with what a top-up costs (submitText) and the pay button. */
    protected View bottomLayout;
    protected TextView submitText;
    protected View payButton;
    /** The chosen method's mark ("paypal", "信用卡", "微信支付"), null before a choice. */
    protected String payMethod;
    /** What a top-up puts into the balance; the shortfall of an order's payment (loadRechargeInfo). */
    protected double amount;
    protected double needRecharge;
    protected RechargeInfoModel rechargeInfo;
    protected RequestManager requestSender;
    protected IWXAPI wxApi;
    /** A WeChat payment was started and its outcome is not known yet. */
    protected boolean wxPaying;

    private boolean submitEnabled = true;
    private double fee;
    private String serialNumber = "";
    private PayDialog payDialog;
    private ApiRequest waitingForPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        requestSender = new RequestManager(this, new RequestManager.ResponseListener() {
            @Override
            public void onResponse(ApiRequest request) {
                answer(request);
            }
        }, getRequestTag());
    }

    private void answer(ApiRequest request) {
        int code = request.getStatus().getCode();
        if (code == -1) {
            hideLoading();
            checkLogin(LOGIN_REQUEST);
        } else if (code == 30 || code == 31) {
            hideLoading();
            if (code == 31) {
                UiUtils.showToast("支付密码错误");
            }
            askPayPassword(request);
        } else if (code == 32) {
            hideLoading();
            UiUtils.showToast("请先设置支付密码");
        } else {
            onResponse(request);
        }
    }

    private void askPayPassword(ApiRequest request) {
        waitingForPassword = request;
        if (payDialog == null) {
            payDialog = new PayDialog(this);
        }
        double due = 0;
        try {
            due = new JSONObject(request.getResult()).getDouble("Amount");
        } catch (JSONException e) {
            // shown as 0
        }
        payDialog.showPop(getWindow().getDecorView(), due);
    }

    /** The pay password typed: the payment goes again with it. */
    @Override
    public void onPay(String paypwd) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (waitingForPassword.getParams() != null) {
            params.putAll(waitingForPassword.getParams());
        }
        params.put("payPassword", paypwd);
        ApiRequest request = new ApiRequest(waitingForPassword.getPath());
        request.setTag(waitingForPassword.getTag());
        request.setNeedLogin(true);
        request.setParams(params);
        showLoading(this, false);
        requestSender.send(request);
    }

    /** Looks up the pay views of the layout and listens to the pay button. */
    protected void initViews() {
        addressCountryImage = findViewById(R.id.addresscountry_img);
        expressMoreLayout = findViewById(R.id.express_more);
        productMoreLayout = (TextView) findViewById(R.id.product_more);
        bottomLayout = findViewById(R.id.layout_bottom);
        submitText = (TextView) findViewById(R.id.pay_submit_text);
        payButton = findViewById(R.id.btn_submit);
        payButton.setOnClickListener(this);
    }

    /** Lists the pay methods; a tap chooses one. */
    protected void initPayData() {
        if (payButton == null) {
            initViews();
        }
        LinearLayout list = (LinearLayout) expressMoreLayout;
        if (list.getChildCount() > 0) {
            return;
        }
        for (PayMethod method : METHODS) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_pay_method, list, false);
            row.setText(method.getMethod());
            row.setTag(method);
            row.setOnClickListener(this);
            list.addView(row);
        }
    }

    /** The pay methods shown and the WeChat result going to {@code callback}. */
    protected void initRecharge(WXPayEntryActivity.PayResultListener callback) {
        setPayCallback(callback);
        initPayData();
    }

    protected void setPayCallback(WXPayEntryActivity.PayResultListener callback) {
        WXPayEntryActivity.setPayResultListener(callback);
    }

    /** Sends {@code path} with {@code params} (may be null) for the logged-in user; the answer comes to onResponse. */
    protected void sendRequest(HashMap<String, String> params, String path) {
        ApiRequest request = new ApiRequest(path);
        request.setTag(path);
        request.setNeedLogin(true);
        request.setParams(params);
        requestSender.send(request);
    }

    @Override
    public void onResponse(ApiRequest request) {
        if ("payment/RechargeInfo".equals(request.getTag())) {
            if (request.isSuccess()) {
                rechargeInfo = JsonUtils.fromJson(request.getResult(), RechargeInfoModel.class);
                onRechargeInfoLoaded(rechargeInfo);
            }
        } else if ("payment/CreateRecharge".equals(request.getTag())) {
            hideLoading();
            if (request.isSuccess()) {
                launchChannel(request.getResult());
            } else {
                UiUtils.showToast(request.getStatus().getMessage());
            }
        } else if ("payment/RechargeStatus".equals(request.getTag())) {
            hideLoading();
            boolean paid = request.isSuccess() && request.getResult().contains("\"Paid\":true");
            Intent intent = new Intent(this, RechargeSuccessActivity.class);
            intent.putExtra(RechargeSuccessActivity.RESULT_CODE_EXTRA,
                    paid ? RechargeSuccessActivity.SUCCESS_CODE : RechargeSuccessActivity.FAILURE_CODE);
            intent.putExtra(RechargeSuccessActivity.PAY_KEY_EXTRA, serialNumber);
            startActivity(intent);
        }
    }

    private void launchChannel(String result) {
        try {
            JSONObject created = new JSONObject(result);
            serialNumber = created.getString("SerialNumber");
            payButton.setClickable(false);
            if ("微信支付".equals(payMethod)) {
                WxSginResponse.WxSginInfo sign = JsonUtils.fromJson(result, WxSginResponse.WxSginInfo.class);
                PayUtils.WeChatPay(sign, this);
            } else if ("paypal".equals(payMethod)) {
                startActivityForResult(new Intent(this, WebViewAc.class).putExtra("title", "PayPal")
                        .putExtra("url", created.getString("PayUrl")), CHANNEL_REQUEST);
            } else {
                startActivityForResult(new Intent().setClassName(this, "com.lanlelio.android.ui.common.CardPayWebActivity")
                        .putExtra("amount", ListJoinUtils.formatPrice(amount + fee)).putExtra("orderid", serialNumber),
                        CHANNEL_REQUEST);
            }
        } catch (JSONException e) {
            UiUtils.showToast(R.string.unknowErr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST) {
            onLoginStateChanged(resultCode == RESULT_OK);
        } else if (requestCode == CHANNEL_REQUEST) {
            // back from the PayPal or card page, whatever it says: the server knows whether it paid
            checkPayResult(serialNumber);
        }
    }

    /** Asks the server whether the top-up {@code payKey} (the last one when empty) was paid, then opens the result page. */
    protected void checkPayResult(String payKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serialNumber", TextUtils.isEmpty(payKey) ? serialNumber : payKey);
        showLoading(this, false);
        sendRequest(params, "payment/RechargeStatus");
    }

    /** Tops {@code amount} (and its fee) up through PayPal. */
    protected void startPayPal(int channel) {
        createRecharge(channel);
    }

    protected void startCardPay() {
        createRecharge(channelOf("信用卡"));
    }

    protected void startWeChatPay() {
        createRecharge(channelOf("微信支付"));
    }

    private void createRecharge(int channel) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(channel));
        params.put("amount", String.valueOf(ListJoinUtils.round(amount + fee)));
        showLoading(this, false);
        sendRequest(params, "payment/CreateRecharge");
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            onPayButtonClick(submitEnabled);
        } else if (v.getTag() instanceof PayMethod) {
            payMethod = ((PayMethod) v.getTag()).getMethodMark();
            productMoreLayout.setText(getPayText());
            refreshPayInfo();
        }
    }

    /** The pay button, enabled or not. */
    protected void onPayButtonClick(boolean isClickable) {
        if (isClickable) {
            onPayClick();
        }
    }

    /** The enabled pay button. */
    protected void onPayClick() {
    }

    /** The pay method or the recharge info changed. */
    protected void refreshPayInfo() {
    }

    protected void onRechargeInfoLoaded(RechargeInfoModel rechargeInfoModel) {
        refreshPayInfo();
    }

    /** A log-in asked for by a request's answer ended; logined: someone is logged in now. */
    protected void onLoginStateChanged(boolean logined) {
    }

    /** The pay button: submits the recharge, or, after a WeChat payment, asks the server how it went. */
    protected void submitOrder() {
        if (wxPaying) {
            wxPaying = false;
            checkPayResult("");
        } else {
            submitRecharge();
        }
    }

    /** Starts the top-up through the chosen channel; the screen checks what it needs first. */
    protected void submitRecharge() {
    }

    protected void setSubmitEnabled(boolean enabled) {
        submitEnabled = enabled;
        payButton.setEnabled(enabled);
        if (enabled && bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The top-up of the shortfall of an order's payment. */
    protected void loadRechargeInfo() {
        amount = needRecharge;
        prepareSubmit();
    }

    /** The chosen method's fee on {@code amount}, by the method's rule of the recharge info. */
    protected void prepareSubmit() {
        fee = 0;
        FeeRuleModel rule = feeRule();
        if (rule != null && rule.isEnable() && amount >= rule.getPrecondition()) {
            fee = ListJoinUtils.round(rule.getBaseFee() + amount * rule.getFeeRate());
        }
    }

    /** What the top-up costs: the amount with its fee, and in dollars through PayPal. */
    protected CharSequence buildSubmitText() {
        String text = "需支付 ￥" + ListJoinUtils.formatPrice(amount + fee) + "（含手续费 ￥" + ListJoinUtils.formatPrice(fee) + "）";
        if ("paypal".equals(payMethod) && rechargeInfo != null && rechargeInfo.getUSDRate() > 0) {
            text += " 约 $" + ListJoinUtils.formatPrice((amount + fee) / rechargeInfo.getUSDRate());
        }
        return text;
    }

    /** The chosen method with its fee rule. */
    protected CharSequence getPayText() {
        for (PayMethod method : METHODS) {
            if (method.getMethodMark().equals(payMethod)) {
                FeeRuleModel rule = feeRule();
                return rule == null || !rule.isEnable() ? method.getMethod() : method.getMethod() + "（手续费 "
                        + ListJoinUtils.formatDecimal(rule.getFeeRate() * 100, 0, 2) + "% + ￥" + ListJoinUtils.formatPrice(rule.getBaseFee()) + "）";
            }
        }
        return "";
    }

    private FeeRuleModel feeRule() {
        if (rechargeInfo == null || rechargeInfo.getRechargeFee() == null) {
            return null;
        }
        for (FeeRuleModel rule : rechargeInfo.getRechargeFee()) {
            if (rule.getRechargeType() == channelOf(payMethod)) {
                return rule;
            }
        }
        return null;
    }

    /** The top-up channel (RechargeInfo's RechargeType) of a pay method. */
    private static int channelOf(String mark) {
        return "paypal".equals(mark) ? 11 : "信用卡".equals(mark) ? 5 : "微信支付".equals(mark) ? 34 : 0;
    }
}
