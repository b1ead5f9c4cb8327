package com.lanlelio.android.mvp.presenter

import com.google.gson.JsonObject
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.MineContract
import com.lanlelio.android.mvp.model.MineModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MsgUnReadCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RedPackageStatusResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserInfoResponse
import com.lanlelio.android.mvp.ui.fragment.MineFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import io.reactivex.ObservableTransformer

/**
 * Loads the "mine" page of a logged-in user: user info (and with it the distributor binding), the
 * activity entry state and the unread message count.
 */
class MinePresenterImpl : BasePresenter<MineFragment, MineModelImpl>(), MineContract.Presenter {

    /**
     * The transformer only tracks the user info request; the other two requests run quietly.
     */
    fun init(transformer: ObservableTransformer<UserInfoResponse, UserInfoResponse>) {
        loadUserInfo(transformer)
        getRedPackageStatus()
        loadMsgUnReadCount()
    }

    override fun loadUserInfo(transformer: ObservableTransformer<UserInfoResponse, UserInfoResponse>) {
        model.getUserInfoRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(transformer)
                .subscribe(object : RxSubscribe<UserInfoResponse>() {
                    override fun call(result: UserInfoResponse) {
                        view.updateUserInfo(result)
                        // The distributor binding is asked for with the user just loaded.
                        distributorBound(result.AvatarUrl?.Small ?: "", result.UUID ?: "", result.UserName ?: "")
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun getRedPackageStatus() {
        model.getRedPackageStatus()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<RedPackageStatusResponse>() {
                    override fun call(result: RedPackageStatusResponse) {
                        view.updateRedPackageStatus(result.describe ?: "", result.status ?: 0)
                    }

                    // A failure leaves the activity entry as it is.
                    override fun error(e: Throwable) {
                    }
                })
    }

    override fun distributorBound(avatar: String, memberId: String, nickName: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("avatar", avatar)
        jsonObject.addProperty("memberId", memberId)
        jsonObject.addProperty("nickName", nickName)
        model.distributorBound(jsonObject)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<DistributorBoundResponse>() {
                    override fun call(result: DistributorBoundResponse) {
                        view.updateDistributorBound(result)
                    }

                    // Without a binding the fragment keeps distributorBound null and reports the
                    // distribution centre as under maintenance.
                    override fun error(e: Throwable) {
                    }
                })
    }

    override fun loadMsgUnReadCount() {
        model.getMsgUnReadCountRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<MsgUnReadCountResponse>() {
                    override fun call(result: MsgUnReadCountResponse) {
                        view.showMsgUnReadCount(result.unReadCount)
                    }

                    override fun error(e: Throwable) {
                    }
                })
    }
}
