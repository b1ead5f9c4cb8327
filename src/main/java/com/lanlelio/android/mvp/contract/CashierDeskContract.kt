/*
 * Contract for the cashier desk and top-up. Each role extends both RechargeConfigContract and
 * PayContract, so an implementation must satisfy both as well as its own members. It adds PayPal
 * and WeChat transaction creation, both built from CreatePayTransAcitonRequest, and a WeChat
 * status query by order code.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CreatePayTransAcitonRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CreatePaypalTransAcitonResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxPayResultResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse

import io.reactivex.Observable

/**
 * 收银台、充值
 *
 */
interface CashierDeskContract {
    interface View : RechargeConfigContract.View,PayContract.View{
        fun createPaypalTransActionSuccess(result: CreatePaypalTransAcitonResponse)
        /**
         * This receives the WxSginResponse from the WeChat trade request as returned.
         */
        fun createWXTransActionTradeSuccess(wxSginResponse: WxSginResponse)
        fun transStatusCallback(orderCode: String)
    }

    interface Presenter : RechargeConfigContract.Presenter,PayContract.Presenter{
        fun createPaypalTransAction()
        fun createWXTransActionTrade()
        /**
         * This takes no argument, while getWeChatTransStatusRequest needs an orderCode, so the
         * presenter must get that code from elsewhere.
         */
        fun getWeChatTransStatus()
    }

    interface Model : RechargeConfigContract.Model,PayContract.Model{
        fun createPaypalTransActionRequest(createPayTransAcitonRequest: CreatePayTransAcitonRequest): Observable<BaseResponseBean<CreatePaypalTransAcitonResponse>>
        fun createWXTransActionTradeRequest(createPayTransAcitonRequest: CreatePayTransAcitonRequest): Observable<BaseResponseBean<WxSginResponse>>
        fun getWeChatTransStatusRequest(orderCode:String): Observable<BaseResponseBean<WxPayResultResponse>>
    }
}
