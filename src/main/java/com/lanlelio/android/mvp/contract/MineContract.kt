/*
 * Declares the profile screen's contracts on top of the unread-message-count contract. The
 * presenter loads user info, red-package status and distributor binding through the model, and
 * feeds the results into updateUserInfo and updateRedPackageStatus.
 */
package com.lanlelio.android.mvp.contract

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RedPackageStatusResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserInfoResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

interface MineContract{
    interface View: MsgUnReadCountContract.View{
        fun updateUserInfo(userInfo: UserInfoResponse)
        fun  updateRedPackageStatus(describe:String,status: Int)
    }

    interface Presenter: MsgUnReadCountContract.Presenter{
        /**
         * The caller supplies the transformer, so the presenter does not fix the threading or
         * lifecycle handling of the user-info stream itself.
         */
        fun loadUserInfo(transformer: ObservableTransformer<UserInfoResponse, UserInfoResponse>)
        fun getRedPackageStatus()
        /**
         * Takes three strings, while the model's distributorBound takes one Gson JsonObject, so
         * the presenter must pack these values into it.
         */
        fun distributorBound(avatar: String, memberId: String, nickName: String)
    }

    interface Model: MsgUnReadCountContract.Model{
        fun getUserInfoRequest(): Observable<BaseResponseBean<UserInfoResponse>>
        fun  getRedPackageStatus(): Observable<BaseResponseBean<RedPackageStatusResponse>>
        fun  distributorBound(jsonObject :JsonObject): Observable<BaseResponseBean<DistributorBoundResponse>>
    }
}
