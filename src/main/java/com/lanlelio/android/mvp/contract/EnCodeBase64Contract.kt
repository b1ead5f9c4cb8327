/*
 * Base64 contract: the model sends a string to the enCodeBase64 request on RetrofitManager's
 * service and gets the result back as a String.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * 进行base64加密
 */
interface EnCodeBase64Contract {

    /**
     * The View is empty, so other contracts can extend it without taking on any methods.
     */
    interface View {


    }

    interface Presenter {

        /**
         * 进行base64加密
         */
        fun encodeBase64(str: String)
    }

    interface Model {

        /**
         * 进行base64加密
         */
        fun encodeBase64Request(str: String): Observable<BaseResponseBean<String>> = RetrofitManager.getService().enCodeBase64(str)
    }
}
