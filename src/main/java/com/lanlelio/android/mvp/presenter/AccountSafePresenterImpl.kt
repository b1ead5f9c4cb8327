/*
 * Connects the account-safety screen to its backend calls. One method loads the user's current
 * binding info and the other binds a third-party account. Both build an Rx stream and pass it
 * through SchedulersCompat.commonTransformerA(). They then hand either the result or a formatted
 * error message back to the AccountSafeAc view. bindThirdAccount reads its credentials from fields
 * on the view, so the view must set mOauthType and the matching token or code before calling it.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.AccountSafeContract
import com.lanlelio.android.mvp.model.AccountSafeModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.ThirdPartyLoginRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserBindingInfoBean
import com.lanlelio.android.mvp.ui.activity.AccountSafeAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil

/**
 * @Description 账户安全绑定
 */
class AccountSafePresenterImpl : BasePresenter<AccountSafeAc, AccountSafeModelImpl>(), AccountSafeContract.Presenter {

    /**
     * The result may be null and is forwarded to showUserBindingInfo unchanged; unlike the bind
     * call, no progress transformer is applied.
     */
    override fun getUserBindingInfo() {
        model.getUserBindingInfoRequest()
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<UserBindingInfoBean?>() {
                override fun call(result: UserBindingInfoBean?) {
                    view.showUserBindingInfo(result)
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

    override fun bindThirdAccount() {
        // mOauthType 3 picks facebookBind and sends the view's mAccessToken; every other value
        // goes to wechatBind with view.mOpenId placed in the Code field.
        val observable =
            if (view.mOauthType == 3) {//facebook
                RetrofitManager.getService().facebookBind(
                    ObjectToMapUtil.changeToMap(
                        ThirdPartyLoginRequest(
                            AccessToken = view.mAccessToken
                        )
                    )
                )
            } else {//微信
                RetrofitManager.getService().wechatBind(
                    ObjectToMapUtil.changeToMap(
                        ThirdPartyLoginRequest(
                            Code = view.mOpenId
                        )
                    )
                )
            }
        // getPrgressTransformer is applied after the scheduler transformer. On failure the user
        // only sees a toast and bindThirdAccountInfo is not called.
        observable.compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<BindSuccessResponse>() {
                override fun call(result: BindSuccessResponse) {
                    view.bindThirdAccountInfo(result)
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

            })


    }

}
