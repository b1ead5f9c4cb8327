/*
 * Defines the version check: the presenter's checkVersion starts it, and the view receives the
 * result as a CheckVersionResponse through updateVersionDialog.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * 检查版本
 */
interface CheckVersionContract {

    interface View {


        /**
         * 检查版本
         */
        fun updateVersionDialog(version: CheckVersionResponse)
    }

    interface Presenter {

        /**
         * 检查版本
         */
        fun checkVersion()
    }

    /**
     * The default body passes the version string straight to checkAppVersion on RetrofitManager's
     * service, so implementers get the request without overriding it.
     */
    interface Model {

        /**
         * 检查版本
         */
        fun checkVersionRequest(version: String): Observable<BaseResponseBean<CheckVersionResponse>> = RetrofitManager.getService().checkAppVersion(version)
    }
}
