package com.lanlelio.android.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lanlelio.android.mvp.evnetbus.WxPayResultRechargeCallbackEvent
import com.lanlelio.android.mvp.evnetbus.WxPayResultTransActionCallbackEvent
import com.lanlelio.android.utils.SpUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns here after a payment. Whatever the outcome, the paying screen is told to ask the
 * server for the payment state: RechargeAc when "WX_PAY_TYPE_IS_RECHARGE" is true, CashierDeskAc
 * otherwise; an older paying screen set with setPayResultListener gets the result code too.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, APP_ID, false)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (SpUtils.get("WX_PAY_TYPE_IS_RECHARGE", false) == true) {
                EventBus.getDefault().post(WxPayResultRechargeCallbackEvent())
            } else {
                EventBus.getDefault().post(WxPayResultTransActionCallbackEvent())
            }
            payResultListener?.onPayResult(resp.errCode)
        }
        finish()
    }

    /** An older paying screen; errCode is WeChat's: 0 paid, -1 failed, -2 cancelled. */
    interface PayResultListener {
        fun onPayResult(errCode: Int)
    }

    companion object {
        private const val APP_ID = "YOUR_WX_APP_ID"

        private var payResultListener: PayResultListener? = null

        /** The older screen told of the next WeChat payment result (the last one set). */
        @JvmStatic
        fun setPayResultListener(listener: PayResultListener?) {
            payResultListener = listener
        }
    }
}
