/*
 * Runs a checkout screen. It reads the payable amount and pre-order id from the launching intent,
 * loads payment channels into a list and, when the pay button is tapped, starts balance, WeChat or
 * PayPal payment through the presenter. Results come back as presenter callbacks or EventBus
 * events delivered on the main thread, and they end in RechargeResultCallback, which opens the
 * success or failure screen. EventBus registration in initView is paired with unregistration in
 * onDestroy. The two request builders read the fields as they stand when called, so the selected
 * channel must be stored before a request is built.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.CashierDeskContract
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.CheckPayPwdEvent
import com.lanlelio.android.mvp.evnetbus.PayPalCallbackEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartListEvent
import com.lanlelio.android.mvp.evnetbus.WxPayResultTransActionCallbackEvent
import com.lanlelio.android.mvp.model.bean.requestbean.CreatePayTransAcitonRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RechargeConfigRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CreatePaypalTransAcitonResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RechargeConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.lanlelio.android.mvp.presenter.CashierDeskPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.PayMethodAdapter
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.PayUtils
import com.lanlelio.android.utils.RechargeWay
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.PayDialog
import kotlinx.android.synthetic.main.activity_cashier_desk.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert

class CashierDeskAc : MvpActivity<CashierDeskPresenterImpl>(), CashierDeskContract.View, PayDialog.OnPayListener {

    var mPayableAmount: Double = 0.0
    var mFreight: Double = 0.0
    /**
     * -99 means no channel has been chosen yet; the pay button checks for this value and shows a
     * toast instead of paying.
     */
    var mRechargeChannelType: Int = -99
    var mRechargeChannelStr:String =""
    /**
     * Set from the PayPal invoice number or the WeChat serial number, and empty until one of those
     * calls succeeds.
     */
    var mTradeNo: String = ""
    var mPreOrderId: String = ""
    /**
     * Never changed here; it is sent as BusinessType by getCreatePayTransActionParams.
     */
    var mBusinessType: Int = 1
    var mCouponCode: String = ""
    var mCouponCodeAmount: Double = 0.0
    var mSerialNumber: String = ""

    val mPayMethodAdapter: PayMethodAdapter = PayMethodAdapter()
    /**
     * Lazy, so the dialog is built on first use; onDestroy calls windowNull on it, which builds it
     * even if it was never shown.
     */
    val mPayDialog: PayDialog by lazy { PayDialog(this) }
    var mNumberOfScreen: Int = 1


    val mPageName: String = "PreOrder"
    val mPageLinkUrl: String = "PreOrder"
    var mRefere: String = ""
    val mStartSeconds: Long = System.currentTimeMillis()




    override fun initTitle() {
        super.initTitle()
        setTitleDefault("收银台")
    }

    override fun getP(): CashierDeskPresenterImpl {

        // The view is attached here so that presenter results call back into this activity.
        return CashierDeskPresenterImpl().apply { setView(this@CashierDeskAc) }
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_cashier_desk
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered before anything that can post events, and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        intent?.run {
            // Missing extras fall back to 0.0 or an empty string, so the screen still opens with a
            // zero amount.
            mPayableAmount = getDoubleExtra("PAYABLEAMOUNT", 0.0)
            mFreight = getDoubleExtra("FREIGHT", 0.0)
            mPreOrderId = getStringExtra("PREORDER_ID") ?: ""
            mCouponCode = getStringExtra("COUPONCODE") ?: ""
            mCouponCodeAmount = getDoubleExtra("COUPONAMOUNT", 0.0)
        }

        cashier_desk_tv_amount.text = "￥" + getString(R.string.rmb, mPayableAmount)

        cashier_desk_recyclerview.run {
           mPayMethodAdapter.setOnItemClickListener { _, _, position ->
                val topUpChannel = mPayMethodAdapter.getItem(position) as TopUpChannelListResponse.Channel
                // Re-tapping the checked item or tapping a non-clickable one changes no selection
                // and sends no request; the type and name stored are always the checked channel's.
                if (!topUpChannel.isCheck && topUpChannel.isClick) {
                    mRechargeChannelType = topUpChannel.RechargeChannelType
                    mRechargeChannelStr = topUpChannel.ChannelName ?: ""
                    mPayMethodAdapter.setPosChecked(position)
                    // The balance channel shows the payable amount directly with no fee line;
                    // every other channel asks the presenter for its config, which is then shown
                    // by setRechargeConfig.
                    if (mRechargeChannelType == RechargeWay.RECHARGEWAY_LANLELIO.code) {
                        cashier_desk_tv_amount.text = getString(R.string.rmb_r, mPayableAmount)
                        cashier_desk_tv_describe.text = null
                    } else {
                        presenter.getRechargeConfig()
                    }
                }
            }
            adapter = mPayMethodAdapter
        }

        // The channel list arrives asynchronously through updateTopUpChannelListUi, and until then
        // the list is empty.
        presenter.loadTopUpChannelList()
    }

    override fun addListener() {
        super.addListener()

        cashier_desk_btn.setOnClickListener {
            // The tracking call runs on every tap, even when no channel is selected.
            BuriedPointUtil.initiatePaymentOrRecharge(SpUtils["USER_NAME", ""].toString(), mPayableAmount)
            // Channel codes that match no branch do nothing.
            when (mRechargeChannelType) {
                -99 -> showToast("请选择支付方式")
                // The stored flag says whether a pay password exists; when it is absent it
                // defaults to false, which sends the user to SetPasswordActivity.
                RechargeWay.RECHARGEWAY_LANLELIO.code -> showPayDialog(SpUtils["PAYPWD", false] as Boolean)
                RechargeWay.RECHARGEWAY_WX.code -> presenter.createWXTransActionTrade()
                RechargeWay.RECHARGEWAY_PAYPAL.code -> presenter.createPaypalTransAction()
            }
        }
    }

    override fun createPaypalTransActionSuccess(result: CreatePaypalTransAcitonResponse) {

        // Falls back to an empty string when the response has no invoice number, and that value is
        // still put into the URL.
        mTradeNo = result?.CreateMoblieTransActionResult?.InvoiceNumber ?: ""



        // A missing amount becomes 0.0 and a missing currency becomes USD.
        startJsWebViewAc(title = "PayPal", url = Tool.getPaypalH5Url(
                "https://h5.shop.example/my/paypalSmartTransAction",
                result?.CreateMoblieTransActionResult?.Amount ?: 0.0,
                mTradeNo,
                result?.CreateMoblieTransActionResult?.CurrencyCode ?: "USD"))

    }


    override fun createWXTransActionTradeSuccess(wxSginResponse: WxSginResponse) {
        mTradeNo = wxSginResponse.CreateTransActionResult.serialNumber
        mSerialNumber = wxSginResponse.CreateTransActionResult.serialNumber
        // The payment is marked as not a recharge in shared preferences before the WeChat payment
        // starts.
        SpUtils["WX_PAY_TYPE_IS_RECHARGE"] = false
        PayUtils.WeChatPay(wxSginResponse.CreateTransActionResult, this)
    }

    /**
     * Code "1" goes to PayResultAc and "7" goes to TopUpResultFailureAc; any other code is ignored
     * and the user stays on this screen.
     */
    override fun transStatusCallback(code: String) {
        when (code) {
            "1" -> {
                BuriedPointUtil.finishPaymentOrRecharge(SpUtils["USER_NAME", ""].toString(), mPayableAmount)
                RechargeResultCallback(true, PayResultAc::class.java)
            }

            "7" -> {
                RechargeResultCallback(false, TopUpResultFailureAc::class.java)
            }

        }
    }

    fun RechargeResultCallback(isSuccess: Boolean = false, cls: Class<*>) {


        // addOtherAc runs before navigation and clearOtherAc after it. If anything throws in the
        // try block, the exception is only printed, this screen stays open, and clearOtherAc may
        // be skipped.
        addOtherAc()
        try {

            // ORDER_TYPE becomes "1" only when the intent carries mIsShowReturnMoneyDialog=true; a
            // false value, a missing extra or a null intent gives "2".
            if (intent?.getBooleanExtra("mIsShowReturnMoneyDialog", false) == true) {
                SpUtils["ORDER_TYPE"] = "1"
            } else {
                SpUtils["ORDER_TYPE"] = "2"
            }
            // The refresh events are posted before this activity finishes.
            EventBus.getDefault().post(UpdateMineDataEvent())
            EventBus.getDefault().post(UpdateShopCartListEvent())
            forwardAndFinish(cls)
            clearOtherAc()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateTopUpChannelListUi(channelList: java.util.ArrayList<TopUpChannelListResponse.Channel>) {
        mPayMethodAdapter.setNewData(channelList)
    }

    override fun setRechargeConfig(rechargeConfig: RechargeConfigResponse.ChannelConfig) {
        // With an empty fee description, the config's RechargeMoney is shown with rmb_r and the
        // description is cleared. Otherwise the rate and fee line is shown and the amount uses
        // rmb_m. Either way the displayed amount comes from the config, not from mPayableAmount.
        if (rechargeConfig.HandlingFeeDes.isNullOrEmpty()) {
            cashier_desk_tv_amount.text = getString(R.string.rmb_r, rechargeConfig.RechargeMoney)
            cashier_desk_tv_describe.text = null
        } else {
            cashier_desk_tv_describe.text = "（ 货币兑换：1:" + rechargeConfig.Rate + "    |    支付手续费：" + rechargeConfig.HandlingFeeDes + "美元 ）"
            cashier_desk_tv_amount.text = getString(R.string.rmb_m, rechargeConfig.RechargeMoney)
        }
    }


    fun getRechargeConfigRequestParams(): RechargeConfigRequest {
        return RechargeConfigRequest().apply {
            // Double.toString gives "12.5" for 12.5 and "100.0" for 100.0.
            Money = mPayableAmount.toString()
            RechargeChannel = mRechargeChannelType
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onPay(paypwd: String) {
        // The raw password goes straight to the presenter's encodeBase64.
        presenter.encodeBase64(paypwd)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMainThreadEvent(baseEvent: BaseEvent) {
        when (baseEvent) {
            is CheckPayPwdEvent -> presenter.checkPayPwd()
            is WxPayResultTransActionCallbackEvent -> presenter.getWeChatTransStatus()
            is PayPalCallbackEvent -> transStatusCallback(baseEvent.code)

        }
    }

    /**
     * Ends the balance-payment path: tracking is recorded and ISACTIVE is stored before
     * navigation.
     */
    override fun generateOrderAndPaySuccess(isActive: Boolean) {
        BuriedPointUtil.finishPaymentOrRecharge(SpUtils["USER_NAME", ""].toString(), mPayableAmount)
        SpUtils["ISACTIVE"] = isActive
        RechargeResultCallback(true, PayResultAc::class.java)
    }

    override fun checkIsPayPwd(isExist: Boolean) {
        showPayDialog(isExist)
    }

    fun showPayDialog(isExist: Boolean) {
        if (isExist) {
            // The isShowing guard stops a second popup when the button tap and checkIsPayPwd both
            // ask for the dialog.
            if (!mPayDialog.isShowing) mPayDialog.showPop(cashier_desk_ll, mPayableAmount)
        } else {
            forward(SetPasswordActivity::class.java)
        }
    }

    fun getCreatePayTransActionParams(): CreatePayTransAcitonRequest {
        return CreatePayTransAcitonRequest().apply {
            BusinessId = mPreOrderId
            BusinessType = mBusinessType
        }
    }
    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back from RechargeAc checks again. The default has a
        // leading space, which the parse trims, while a non-numeric stored value would throw.
        val balance = SpUtils["ACCOUNT_BALANCE", " 0.0"].toString().toDouble()

        // Only a negative balance shows the alert, not zero. The alert cannot be dismissed by
        // tapping outside it, and cancelling closes this screen.
        if(balance<0){
            alert {
                title =  "温馨提示"
                message = "用户余额不足，请充值补足后重新下单!"
                isCancelable = false
                negativeButton("取消") {
                    finish()
                    it.dismiss()

                }
                positiveButton("立即充值") {
                    forward(RechargeAc::class.java)
                    it.dismiss()
                }
            }.show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ensures events stop reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this)
        mPayDialog.windowNull()
    }
}
