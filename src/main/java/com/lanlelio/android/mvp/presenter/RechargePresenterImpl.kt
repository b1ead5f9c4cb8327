/*
 * Drives the recharge screen by reading amounts and request parameters from the RechargeAc view,
 * sending them through RechargeModelImpl, and handing each reply back to the view. Each network
 * method follows the same chain: the model returns a stream, SchedulersCompat.commonTransformerA()
 * is applied, the view's progress transformer is usually added, and an RxSubscribe is subscribed.
 * Its call passes the result to the view, and its error shows a toast built by
 * ExceptionHandle.handleExceptionMsg. The preset amount list is built locally with no request. The
 * channel list is given icon resources before it reaches the view.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.RechargeContract
import com.lanlelio.android.mvp.model.RechargeModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.CreateRechargeTradeInfoRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CreateRechargeTradeInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RechargeConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxPayResultResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.lanlelio.android.mvp.ui.activity.RechargeAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.RechargeWay

import java.util.ArrayList

class RechargePresenterImpl : BasePresenter<RechargeAc, RechargeModelImpl>(), RechargeContract.Presenter {
    /**
     * 充值金额大于 0 时加载充值配置
     */
    override fun getRechargeConfig() {
        // Any amount of zero or below skips the request entirely, so the view keeps whatever
        // configuration it already shows. For example "0" does nothing while "10" loads the
        // config.
        if (view.getUpAmount().toDouble() > 0) {
            // Unlike the other requests, no progress transformer is composed here, so the config
            // loads without the view's progress handling.
            model.getRechargeConfigRequest(view.getRechargeConfigRequestParams())
                    .compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<RechargeConfigResponse>() {
                        // When ChannelConfigInfo is null, the view is not updated at all.
                        override fun call(result: RechargeConfigResponse) {
                            //更新充值UI显示
                            result.ChannelConfigInfo?.let { view.setRechargeConfig(it) }
                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }

    /**
     * 加载充值通道列表，并为各通道设置图标
     */
    override fun loadTopUpChannelList() {

        // Icons are assigned inside the success callback, before the list is handed to the view.
        model.queryTopUpChannelListRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<TopUpChannelListResponse>() {
                    override fun call(result: TopUpChannelListResponse) {
                        // A null ChannelList means the view receives no update.
                        result.ChannelList?.let {

                            // Each channel object is changed in place, so the list passed to
                            // updateTopUpChannelListUi already carries its iconRes values.
                            for (channel: TopUpChannelListResponse.Channel in it) {
                                // Channels are matched by comparing RechargeChannelType with the
                                // RechargeWay codes. Any other type gets iconRes 0, which Android
                                // never issues as a resource id.
                                when (channel.RechargeChannelType) {
                                    RechargeWay.RECHARGEWAY_PAYPAL.code -> {
                                        //PayPal 支付
                                        channel.iconRes = R.drawable.icon_pay_paypal
                                    }
                                    RechargeWay.RECHARGEWAY_BRAINTREE.code -> {
                                        //信用卡
                                        channel.iconRes = R.drawable.img_pay_card
                                    }
                                    RechargeWay.RECHARGEWAY_WX.code -> {
                                        //微信支付
                                        channel.iconRes = R.drawable.icon_pay_wechat
                                    }
                                    else -> channel.iconRes = 0
                                }
                            }


                            view.updateTopUpChannelListUi(it)
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * Fills the amount picker with six fixed values, 10 to 500. It marks the first one and stores
     * it as the current top-up amount, so the screen starts at 10 and topupAmount becomes "10".
     */
    fun addRechargePriceData() {

        val mRechargePriceList = ArrayList<Int>()

        mRechargePriceList.add(10)
        mRechargePriceList.add(30)
        mRechargePriceList.add(50)
        mRechargePriceList.add(100)
        mRechargePriceList.add(200)
        mRechargePriceList.add(500)
        view.rechargeAmountAdapter.replaceData(mRechargePriceList)
        // setPosChecked is given the first entry's value (10), not its index.
        view.rechargeAmountAdapter.setPosChecked( mRechargePriceList[0])
        view.topupAmount = mRechargePriceList[0].toString()

    }

    /**
     * 创建 PayPal 充值单
     */
    override fun createPaypalRecharge() {
        // The trade request wraps only view.payAmount inside a CreateRechargeTrade. The whole
        // response is passed unchanged to createPaypalRechargeSuccess.
        model.createPaypalRechargeTradeInfoRequest(CreateRechargeTradeInfoRequest(CreateRechargeTradeInfo =
        CreateRechargeTradeInfoRequest.CreateRechargeTrade(Amount = view.payAmount))).compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<CreateRechargeTradeInfoResponse>() {
                    override fun call(result: CreateRechargeTradeInfoResponse) {
                        view.createPaypalRechargeSuccess(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }


    /**
     * Parameters come from the view, and only the CreateRechargeResult part of the signed response
     * is forwarded to getWxPayCreateOrder.
     */
    override fun loadWxPayPreOrderId() {
        model.generateWxPayPreOrderIdRequest(view.getGenerateOrderRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<WxSginResponse>() {
                    override fun call(result: WxSginResponse) {
                        view.getWxPayCreateOrder(result.CreateRechargeResult)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 微信支付回调
     */
    override fun wxPayCallback() {
        // The result query is keyed by the view's mSerialNumber and runs without the progress
        // transformer.
        model.wxPayCallbackRequest(view.mSerialNumber)
                .compose(SchedulersCompat.commonTransformerA() )
                .subscribe(object : RxSubscribe<WxPayResultResponse>() {
                    override fun call(result: WxPayResultResponse) {
                        // A null OrderCode is passed on as an empty string, so wXPayBeatsResult
                        // always receives a non-null value.
                        view.wXPayBeatsResult(result.OrderCode ?: "")
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
