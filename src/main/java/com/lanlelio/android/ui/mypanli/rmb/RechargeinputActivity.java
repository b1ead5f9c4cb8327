/*
 * Lets the user enter a recharge amount and pay it by PayPal, card or WeChat, building on the
 * payment flow inherited from PayBaseActivity. onCreate disables the amount field, slides in a
 * notice banner and requests recharge info. When onRechargeInfoLoaded fires, the banner slides
 * away and the field is enabled. Each text change reparses the inherited amount and recomputes
 * whether the submit bar shows. A WeChat payment sets wxPaying, and onPayResult asks the user to
 * confirm completion only while that flag is set.
 */
package com.lanlelio.android.ui.mypanli.rmb;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.RechargeInfoModel;
import com.lanlelio.android.ui.pay.PayBaseActivity;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.wxapi.WXPayEntryActivity;

public class RechargeinputActivity extends PayBaseActivity implements WXPayEntryActivity.PayResultListener {
    private ViewGroup layoutContainer;
    /**
     * Banner built by showToast and animated away by hideToast; it stays null until showToast
     * runs, which is why hideToast checks it.
     */
    private LinearLayout toastLayout;
    private EditText amountInput;

    /**
     * Builds a full-width banner holding msg, appends it to layoutContainer and slides it down
     * from one banner height above into place. layoutContainer must already be assigned, and it
     * must hand out RelativeLayout.LayoutParams, or the cast below fails.
     */
    @SuppressWarnings("deprecation")
    private void showToast(String msg) {
        toastLayout = new LinearLayout(this);
        toastLayout.setOrientation(LinearLayout.VERTICAL);
        toastLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView toastTextView = new TextView(this);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        toastTextView.setPadding(0, 0x11, 0, 0x11);
        toastTextView.setText(msg);
        toastLayout.addView(toastTextView, textLayoutParams);
        layoutContainer.addView(toastLayout);
        // The params are read back after addView because the container creates them on add; only
        // then can the width be widened to fill the parent.
        RelativeLayout.LayoutParams toastLayoutParams = (RelativeLayout.LayoutParams) toastLayout.getLayoutParams();
        toastLayoutParams.setMargins(0, 0, 0, 0);
        toastLayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        toastLayout.setLayoutParams(toastLayoutParams);
        toastLayout.setBackgroundColor(getResources().getColor(R.color.gray_recharge_toast));
        toastLayout.getBackground().setAlpha(0xf0);
        TranslateAnimation toastAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
        toastAnimation.setDuration(0x258);
        toastLayout.setAnimation(toastAnimation);
    }

    /**
     * Hooks parseAmount to every edit so the submit state follows the typed text, and leaves the
     * field disabled; onRechargeInfoLoaded is what enables it.
     */
    private void initAmountWatcher() {
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                parseAmount();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        amountInput.setEnabled(false);
    }

    /**
     * Slides the banner up by its own height, and setFillAfter holds it there once the animation
     * ends; the view itself stays in layoutContainer.
     */
    @SuppressWarnings("deprecation")
    public void hideToast() {
        if (toastLayout != null) {
            TranslateAnimation toastAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
            toastAnimation.setDuration(0x258);
            toastAnimation.setFillAfter(true);
            toastLayout.setAnimation(toastAnimation);
        }
    }

    /**
     * Resets amount to zero first so unparsable text counts as no amount: "12.5" gives 12.5, while
     * "" or "abc" throws, the exception is swallowed and amount stays 0, which updateSubmitState
     * treats as not submittable.
     */
    public void parseAmount() {
        amount = 0d;
        try {
            amount = Double.valueOf(amountInput.getText().toString());
        }
        catch (Exception ex) {
        }
        updateSubmitState();
    }

    @Override
    protected void submitRecharge() {
        super.submitRecharge();
        if (amount <= 0.0) {
            UiUtils.showToast(R.string.rmb_recharge_hint);
            return;
        }
        if ("paypal".equals(payMethod)) {
            startPayPal(11);
            return;
        }
        else if ("信用卡".equals(payMethod)) {
            startCardPay();
            return;
        }
        else if ("微信支付".equals(payMethod)) {
            if (wxApi.isWXAppInstalled()) {
                startWeChatPay();
                // Set after the payment starts so that a later onPayResult(0) will bring up the
                // confirmation dialog.
                wxPaying = true;
            }
            else {
                UiUtils.showToast(getString(R.string.wechat_notinstalled));
            }
        }
    }

    /**
     * Hides the bottom bar and disables submit unless a pay method is chosen, the parsed amount is
     * positive and the field is non-empty; for example "0" parses to 0 and keeps the bar hidden.
     * Otherwise it prepares the submit data and sets the button text before enabling it.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(payMethod) || amount <= 0d || TextUtils.isEmpty(amountInput.getText().toString())) {
            setSubmitEnabled(false);
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        prepareSubmit();
        submitText.setText(buildSubmitText());
        setSubmitEnabled(true);
    }

    /**
     * Acts only for WeChat payments this screen started, as tracked by wxPaying. The cancel
     * callback calls checkPayResult with an empty string, and the confirm callback calls
     * submitOrder.
     */
    private void showWechatConfirmDialog() {
        if ("微信支付".equals(payMethod)) {
            if (!wxPaying) {
                return;
            }
            DialogUtils.showConfirmDialog(this, "Shopmate提醒", "是否已完成充值", "遇到问题", "完成", new DialogUtils.DialogListener() {

                @Override
                public void onCancleClick() {
                    checkPayResult("");
                }

                @Override
                public void onConfirmClick() {
                    submitOrder();
                }
            });
        }
    }

    @Override
    protected void onRechargeInfoLoaded(RechargeInfoModel rechargeInfoModel) {
        super.onRechargeInfoLoaded(rechargeInfoModel);
        hideToast();
        amountInput.setEnabled(true);
    }

    @Override
    public void onPayResult(int errCode) {
        // Codes other than 0, -1 and -2 are ignored. -1 and -2 clear wxPaying, so a later result
        // of 0 will not show the confirmation dialog.
        switch (errCode) {
            case 0:
                showWechatConfirmDialog();
                break;
            case -1:
                wxPaying = false;
                UiUtils.showToast("调用微信充值异常");
                break;
            case -2:
                wxPaying = false;
                UiUtils.showToast("取消微信充值");
                break;
        }
    }

    @Override
    protected void onPayButtonClick(boolean isClickable) {
        // The base call runs on every press, but only a clickable press is tracked and leads to
        // submitOrder.
        super.onPayButtonClick(isClickable);
        if (isClickable) {
            AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "Recharge", 0L);
            AnalyticsUtils.trackEvent(this, "充值", null);
            submitOrder();
        }
    }

    @Override
    protected void refreshPayInfo() {
        super.refreshPayInfo();
        // Re-evaluates the submit bar each time the base class refreshes payment info.
        updateSubmitState();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_rmb_recharge_input, true);
        this.setTitleText(R.string.rmb_recharge_title);
        // The listener is set statically on WXPayEntryActivity, so results it delivers reach this
        // screen.
        WXPayEntryActivity.setPayResultListener(this);
        // Must be assigned before showToast, which adds the banner to this container.
        layoutContainer = (ViewGroup) findViewById(R.id.LL_fragment_charge);
        amountInput = (EditText) findViewById(R.id.charge_et_amount);
        // The field stays disabled until the recharge info response arrives and
        // onRechargeInfoLoaded enables it.
        amountInput.setEnabled(false);
        showToast(getResources().getString(R.string.rmb_recharge_connectPaypalTip));
        setPayCallback(this);
        sendRequest(null, "payment/RechargeInfo");
        initPayData();
        initAmountWatcher();
        amountInput.requestFocus();
        amountInput.setFocusable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the pay button clickable again each time the screen returns to the foreground.
        payButton.setClickable(true);
    }
}
