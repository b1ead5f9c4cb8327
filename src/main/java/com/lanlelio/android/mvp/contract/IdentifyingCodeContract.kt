/*
 * Captcha contract whose View and Presenter methods have empty default bodies and whose Model has
 * a default request, so another contract can extend all three without implementing anything.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil

import io.reactivex.Observable

/**
 * 获取验证码
 */
interface IdentifyingCodeContract {

    /**
     * The empty default means a view that does not override saveYzm ignores the captcha id
     * response.
     */
    interface View {

        /**
         * 获取验证码Id
         */
        fun saveYzm(captchIdRespone: CaptchIdResponse) {

        }
    }

    /**
     * The empty default means getYzm does nothing unless a presenter overrides it.
     */
    interface Presenter {

        /**
         * 获取验证码
         */
        fun getYzm() {

        }
    }

    /**
     * Turns the CaptchIdRequest into a map with ObjectToMapUtil.changeToMap before passing it to
     * getCaptch, so the request's fields are sent as map entries instead of as one object.
     */
    interface Model {

        /**
         * 获取验证码Id
         */
        fun getYzmRequest(captchIdRequest: CaptchIdRequest): Observable<BaseResponseBean<CaptchIdResponse>> = RetrofitManager.getService().getCaptch(ObjectToMapUtil.changeToMap(captchIdRequest))
    }
}
