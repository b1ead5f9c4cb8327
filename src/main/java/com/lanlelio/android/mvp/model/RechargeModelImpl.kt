package com.lanlelio.android.mvp.model

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.RechargeContract
import com.lanlelio.android.mvp.model.bean.requestbean.CreateRechargeTradeInfoRequest
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CreateRechargeTradeInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpMethodResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxPayResultResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.RechargeWay
import io.reactivex.Observable
import java.util.ArrayList

class RechargeModelImpl : RechargeContract.Model {

    override fun createPaypalRechargeTradeInfoRequest(createRechargeTradeInfoRequest: CreateRechargeTradeInfoRequest): Observable<BaseResponseBean<CreateRechargeTradeInfoResponse>> {
        return RetrofitManager.getService().createPaypalPay(createRechargeTradeInfoRequest)
    }

    override fun generateWxPayPreOrderIdRequest(wxSginRequest: GenerateOrderRequest): Observable<BaseResponseBean<WxSginResponse>> {
        return RetrofitManager.getService().createWxPay(wxSginRequest)
    }

    /**
     * The serial number is sent together with a fixed true flag, and the result comes back as a
     * WxPayResultResponse.
     */
    override fun wxPayCallbackRequest(SerialNumber: String): Observable<BaseResponseBean<WxPayResultResponse>> {
        return RetrofitManager.getService().wxPayCallback(SerialNumber,true)
    }

    /**
     * This method is not part of the contract, so callers need a RechargeModelImpl reference to
     * reach it. Each call builds a fresh list with PayPal first and WeChat second. Only the PayPal
     * entry passes the boolean flag and the fee note, while the WeChat entry leaves both to the
     * constructor's defaults.
     */
    fun getTopUpMethodData(): ArrayList<TopUpMethodResponse>{
        var list = ArrayList<TopUpMethodResponse>()
        list.add(TopUpMethodResponse("Paypai平台",RechargeWay.RECHARGEWAY_PAYPAL.code,R.drawable.pic_paypal_zhifu,true,"第三方手续费：3%+$0.3"))
        list.add(TopUpMethodResponse("微信支付",RechargeWay.RECHARGEWAY_WX.code,R.drawable.pic_weichat_zhifu))
        return list
    }

}
