package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CheckPayPwdResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * 检查是否设置支付密码
 */
interface CheckIsPayPwdContract {

    /**
     * checkIsPayPwd has an empty default body, so a View that does not care about the result can
     * skip overriding it.
     */
    interface View {


        /**
         * 检查是否设置支付密码
         */
        fun checkIsPayPwd(isExist: Boolean) {}
    }

    interface Presenter {

        /**
         * 检查是否设置支付密码
         */
        fun checkPayPwd()
    }

    /**
     * The default body calls RetrofitManager.getService() directly, so implementers get the request
     * without writing anything.
     */
    interface Model {

        /**
         * 检查是否设置支付密码
         */
        fun checkPayPwdRequest(): Observable<BaseResponseBean<CheckPayPwdResponse>> = RetrofitManager.getService().isPayPwd()
    }
}
