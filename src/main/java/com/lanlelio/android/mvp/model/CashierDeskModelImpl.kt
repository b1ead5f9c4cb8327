/*
 * Implements CashierDeskContract.Model for the payment flow. Seven methods just call super, so
 * their behaviour lives in the default bodies declared in the contract. Only PayPal transaction
 * creation, WeChat trade creation and the WeChat status lookup call the Retrofit service here.
 * Every method returns the Observable it gets without adding schedulers or error handling.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.CashierDeskContract
import com.lanlelio.android.mvp.model.bean.requestbean.CreatePayTransAcitonRequest
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderAndPayRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RechargeConfigRequest
import com.lanlelio.android.mvp.model.bean.responsebean.AccountInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckPayPwdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CreatePaypalTransAcitonResponse
import com.lanlelio.android.mvp.model.bean.responsebean.GenerateOrderAndPayResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RechargeConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxPayResultResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class CashierDeskModelImpl : CashierDeskContract.Model {
    /**
     * Delegates to the contract's default body, as do the other super calls in this class; edit
     * the contract to change what they send.
     */
    override fun checkPayPwdRequest(): Observable<BaseResponseBean<CheckPayPwdResponse>> = super.checkPayPwdRequest()

    override fun getAccountInfoRequest(): Observable<BaseResponseBean<AccountInfoResponse>> = super.getAccountInfoRequest()

    override fun queryTopUpChannelListRequest(): Observable<BaseResponseBean<TopUpChannelListResponse>> = super.queryTopUpChannelListRequest()

    /**
     * PayPal and WeChat creation share CreatePayTransAcitonRequest but get different response
     * types, so the same request object can feed either channel.
     */
    override fun createPaypalTransActionRequest(createPayTransAcitonRequest: CreatePayTransAcitonRequest): Observable<BaseResponseBean<CreatePaypalTransAcitonResponse>> = RetrofitManager.getService().createPaypalTransAction(createPayTransAcitonRequest)

    override fun createWXTransActionTradeRequest( createPayTransAcitonRequest: CreatePayTransAcitonRequest): Observable<BaseResponseBean<WxSginResponse>> = RetrofitManager.getService().createWXTransActionTrade(createPayTransAcitonRequest)

    /**
     * The serial number string is passed through unchanged to the status endpoint.
     */
    override fun getWeChatTransStatusRequest( SerialNumber: String): Observable<BaseResponseBean<WxPayResultResponse>> = RetrofitManager.getService().getWeChatTransStatus(SerialNumber)

    override fun encodeBase64Request(str: String): Observable<BaseResponseBean<String>> = super.encodeBase64Request(str)

    override fun getRechargeConfigRequest(rechargeConfigRequest: RechargeConfigRequest): Observable<BaseResponseBean<RechargeConfigResponse>> = super.getRechargeConfigRequest(rechargeConfigRequest)

    /**
     * The price and preOrderId both go to the contract's default body untouched.
     */
    override fun getCouponListRequest(price: Double, preOrderId: String): Observable<BaseResponseBean<CouponCategoryListResponse>> = super.getCouponListRequest(price, preOrderId)

    /**
     * Forwards the whole GenerateOrderAndPayRequest to the default body.
     */
    override fun generateOrderAndPayRequest(generateOrderAndPayRequest: GenerateOrderAndPayRequest): Observable<BaseResponseBean<GenerateOrderAndPayResponse>> =  super.generateOrderAndPayRequest(generateOrderAndPayRequest)


}
