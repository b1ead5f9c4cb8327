/*
 * Drives the cashier screen's payment flow. It loads the selectable payment channels and recharge
 * settings, starts PayPal or WeChat transactions, queries a transaction's status, checks the
 * pay-password flag, and places the order. Each method reads its inputs from the activity (payable
 * amount, serial number, pre-order id, coupon code or prepared parameters) and runs a model or
 * service call through the shared scheduler transformer. All but encodeBase64 and checkPayPwd also
 * run through the activity's progress transformer, and the result goes to a view callback. Most
 * failures become a toast through ExceptionHandle. Order placement can run in two steps:
 * encodeBase64 encodes a string through the model and passes the result to generateOrderAndPay as
 * the pay password.
 */
package com.lanlelio.android.mvp.presenter

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.CashierDeskContract
import com.lanlelio.android.mvp.model.CashierDeskModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderAndPayRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CreatePaypalTransAcitonResponse
import com.lanlelio.android.mvp.model.bean.responsebean.GenerateOrderAndPayResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PersonalInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RechargeConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxPayResultResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.lanlelio.android.mvp.ui.activity.CashierDeskAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.RechargeWay
import com.lanlelio.android.utils.SpUtils

class CashierDeskPresenterImpl : BasePresenter<CashierDeskAc, CashierDeskModelImpl>(), CashierDeskContract.Presenter {
    /**
     * Uses the activity's current mSerialNumber; a null OrderCode is replaced before the callback,
     * so the view never receives null.
     */
    override fun getWeChatTransStatus() {
        model.getWeChatTransStatusRequest(view.mSerialNumber).compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer()).subscribe(object : RxSubscribe<WxPayResultResponse>() {
            override fun call(result: WxPayResultResponse) {
                view.transStatusCallback(result.OrderCode ?: "")
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }

    /**
     * PayPal and WeChat creation take the same getCreatePayTransActionParams values; only the
     * model call and the success callback differ.
     */
    override fun createPaypalTransAction() {
        model.createPaypalTransActionRequest(view.getCreatePayTransActionParams())
                .compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<CreatePaypalTransAcitonResponse>() {
                    override fun call(result: CreatePaypalTransAcitonResponse) {
                        view.createPaypalTransActionSuccess(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }


    override fun createWXTransActionTrade() {
        model.createWXTransActionTradeRequest(view.getCreatePayTransActionParams())
                .compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<WxSginResponse>() {
                    override fun call(result: WxSginResponse) {
                        view.createWXTransActionTradeSuccess(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun loadTopUpChannelList() {
        model.queryTopUpChannelListRequest()
                .compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<TopUpChannelListResponse>() {
                    // Turns the server's channels into display rows: each known type gets a name,
                    // icon, selectability and fallback description, and a balance row is then
                    // appended.
                    @SuppressLint("StringFormatMatches")
                    override fun call(result: TopUpChannelListResponse) {
                        val channelList = result.ChannelList
                        channelList?.forEach {
                            when (it.RechargeChannelType) {
                                RechargeWay.RECHARGEWAY_PAYPAL.code -> {
                                    it.ChannelName = "PayPal支付"
                                    // External channels are selectable only when something is
                                    // owed, so a payable amount of 0 leaves PayPal and WeChat
                                    // disabled.
                                    it.isClick = view.mPayableAmount > 0
                                    it.iconRes = R.drawable.icon_pay_paypal
                                    // A description sent by the server is kept; the built-in text
                                    // is used only when it is null or empty.
                                    it.describe = if (it.describe.isNullOrEmpty()) "接受各种外币，所有使用的货币PayPal均以美元进行折算" else it.describe
                                }
                                RechargeWay.RECHARGEWAY_WX.code -> {
                                    it.ChannelName = "微信支付"
                                    it.iconRes = R.drawable.icon_pay_wechat
                                    it.isClick = view.mPayableAmount > 0
                                    it.describe = if (it.describe.isNullOrEmpty()) "无论您使用的是何种货币账户网银均以人民币进行折算" else it.describe
                                }
                                else -> {
                                    // Any other channel type keeps its server name, description
                                    // and selectability and only gets icon 0.
                                    it.iconRes = 0
                                }
                            }
                        }
                        channelList?.add(TopUpChannelListResponse.Channel(
                                SpUtils.get("ACCOUNT_BALANCE", " 0.0").toString().toDouble() >= view.mPayableAmount,
                                R.drawable.icon_pay_lanlelio,
                                false,
                                "可用余额<font color=#ff6e6e>" + view.getString(R.string.rmb_X, SpUtils.get("ACCOUNT_BALANCE", " 0.0").toString().toDouble()) + "</font>",
                                "Panli余额支付",
                                null,
                                RechargeWay.RECHARGEWAY_LANLELIO.code)
                        )
                        view.updateTopUpChannelListUi(channelList)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun getRechargeConfig() {
        // With nothing owed, no request is made and the view gets no config callback.
        if (view.mPayableAmount > 0) {
            model.getRechargeConfigRequest(view.getRechargeConfigRequestParams())
                    .compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer())
                    .subscribe(object : RxSubscribe<RechargeConfigResponse>() {
                        override fun call(result: RechargeConfigResponse) {
                            // A null ChannelConfigInfo is dropped without telling the view.
                            result.ChannelConfigInfo?.let {
                                view.setRechargeConfig(it)
                            }

                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }

    /**
     * Limited by the annotation to Android N and later; no progress transformer is applied here,
     * though the order call it triggers applies one.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun encodeBase64(str: String) {
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<String>() {
                    override fun call(base64Str: String) {
                        // Order placement starts only after encoding succeeds, so an encoding
                        // error shows a toast and sends no order.
                        generateOrderAndPay(base64Str)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 检查用户是否设置过支付密码
     */
    override fun checkPayPwd() {
        // Goes to the service directly rather than through the model, with no progress
        // transformer; a null isExistPayPassword is reported as false.
        RetrofitManager.getService().getPersonalInfo().compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<PersonalInfoResponse>() {
            override fun call(result: PersonalInfoResponse) {
                view.checkIsPayPwd(result.userInfo.isExistPayPassword ?: false)
            }

            override fun error(e: Throwable) {
            }
        })
    }

    override fun generateOrderAndPay(base64Strs: String) {
        // A fresh request is built on each call from the view's current pre-order id and coupon
        // code, with the given string as the pay password.
        val request = GenerateOrderAndPayRequest()
        request.PreOrderId = view.mPreOrderId
        request.CouponCode = view.mCouponCode
        request.PayPassword = base64Strs
        model.generateOrderAndPayRequest(request).compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<GenerateOrderAndPayResponse>() {
                    override fun call(result: GenerateOrderAndPayResponse) {
                        // Only the response's IsActive value is passed on to the view.
                        view.generateOrderAndPaySuccess(result.IsActive)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

}
