/*
 * Combines the Base64 encoding, pay-password check and coupon contracts into one payment contract,
 * and adds two features: generating an order with payment, and loading account info. Every added
 * member has a default body. The View and Presenter ones do nothing, so implementations override
 * only what they use. The Model ones call the RetrofitManager service's generateOrderAndPay and
 * getAccountInfo. The Presenter's generateOrderAndPay takes a base64Strs String, while the Model
 * request takes a GenerateOrderAndPayRequest.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderAndPayRequest
import com.lanlelio.android.mvp.model.bean.responsebean.AccountInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.GenerateOrderAndPayResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

interface PayContract {
    interface View : EnCodeBase64Contract.View , CheckIsPayPwdContract.View
    ,PayCouponContract.View{
        fun generateOrderAndPaySuccess(isSuccess: Boolean){}

        fun initAccountInfo(accountInfoResponse: AccountInfoResponse){}

    }

    interface Presenter : EnCodeBase64Contract.Presenter , CheckIsPayPwdContract.Presenter
    ,PayCouponContract.Presenter{
        fun generateOrderAndPay(base64Strs: String){}

        fun loadAccountInfo(){}

    }

    interface Model : EnCodeBase64Contract.Model , CheckIsPayPwdContract.Model
    ,PayCouponContract.Model{

        fun generateOrderAndPayRequest(generateOrderAndPayRequest: GenerateOrderAndPayRequest): Observable<BaseResponseBean<GenerateOrderAndPayResponse>>{
           return RetrofitManager.getService().generateOrderAndPay(generateOrderAndPayRequest)
       }
        fun getAccountInfoRequest(): Observable<BaseResponseBean<AccountInfoResponse>>{
            return RetrofitManager.getService().getAccountInfo()
        }




    }
}
