/*
 * Asks the backend about the app version by sending the installed version name, and hands the
 * whole response to the settings screen's updateVersionDialog; errors become toasts.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.SetContract
import com.lanlelio.android.mvp.model.SetModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse
import com.lanlelio.android.mvp.ui.activity.SetAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.AppUtils

class SetPresenterImpl : BasePresenter<SetAc, SetModelImpl>(), SetContract.Presenter {
    override fun checkVersion() {
        // The version name is read with the activity as context at call time, and the request runs
        // under its progress transformer.
        model.checkVersionRequest(AppUtils.getVerName(view))
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<CheckVersionResponse>() {
                override fun call(checkVersionResponse: CheckVersionResponse) {
                    // The response is passed on without any check here.
                    view.updateVersionDialog(checkVersionResponse)
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }
}
