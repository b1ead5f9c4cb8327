/*
 * Extends the recharge configuration contract with PayPal trade creation and WeChat Pay pre-order
 * and result lookup. The model keeps the inherited config and channel requests and adds three
 * Observable requests. The view adds callbacks for a created PayPal trade and a WeChat pre-order,
 * and the presenter adds argument-free triggers.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CreateRechargeTradeInfoRequest
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CreateRechargeTradeInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxPayResultResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse

import io.reactivex.Observable

/**
 * 说明：充值契约类
 */

interface RechargeContract {

    /**
     * Implementers only write the three new requests. getRechargeConfigRequest and
     * queryTopUpChannelListRequest already have bodies from the parent.
     */
    interface Model : RechargeConfigContract.Model {
        /**
         * 生成PayPal充值交易单号请求
         *
         * @param createRechargeTradeInfoRequest Request
         */
        fun createPaypalRechargeTradeInfoRequest(createRechargeTradeInfoRequest: CreateRechargeTradeInfoRequest): Observable<BaseResponseBean<CreateRechargeTradeInfoResponse>>

        /**
         * wxSginRequest 微信预下单matchId
         *
         * @param wxSginRequest
         * @return
         */
        fun generateWxPayPreOrderIdRequest(wxSginRequest: GenerateOrderRequest): Observable<BaseResponseBean<WxSginResponse>>

        /**
         * 获取微信支付回调结果
         *
         * @param callbackData 微信data 把由JsonObject转换成字符串
         * @return
         */
        fun wxPayCallbackRequest(callbackData: String): Observable<BaseResponseBean<WxPayResultResponse>>
    }

    /**
     * Unlike the parent's callbacks, these two have no default bodies, so every view must
     * implement them. The WeChat callback gets the inner WxSginInfo, not the whole WxSginResponse.
     */
    interface View : RechargeConfigContract.View {
        /**
         * PayPal充值成功后的回调
         */
        fun createPaypalRechargeSuccess(createRechargeTradeInfoResponse: CreateRechargeTradeInfoResponse)

        /**
         * 微信预下单成功后的回调
         */
        fun getWxPayCreateOrder(wxPayCreateOrder: WxSginResponse.WxSginInfo)
    }

    /**
     * The triggers take no arguments, so the presenter gathers the request data itself, including
     * the callback data string for wxPayCallback.
     */
    interface Presenter : RechargeConfigContract.Presenter {
        /**
         * 创建PayPal充值交易单号
         */
        fun createPaypalRecharge()

        /**
         * 查询微信支付回调结果
         */
        fun wxPayCallback()

        /**
         * 微信支付预下单matchId
         */
        fun loadWxPayPreOrderId()


    }
}
