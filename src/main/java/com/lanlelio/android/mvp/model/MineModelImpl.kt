/*
 * Provides the user-profile screen's network calls for user info, red-package status and
 * distributor binding, each delegating directly to the RetrofitManager service and returning its
 * Observable for the presenter to subscribe to.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.MineContract
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RedPackageStatusResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserInfoResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class MineModelImpl : MineContract.Model {

    override fun getUserInfoRequest(): Observable<BaseResponseBean<UserInfoResponse>> {
        return RetrofitManager.getService().getUserInfo()
    }

    override fun getRedPackageStatus(): Observable<BaseResponseBean<RedPackageStatusResponse>> {
        return RetrofitManager.getService().getRedPackageStatus()
    }

    /**
     * Takes a raw Gson JsonObject rather than a request bean, so the caller builds the fields
     * itself and they are sent as given.
     */
    override fun distributorBound(jsonObject: JsonObject): Observable<BaseResponseBean<DistributorBoundResponse>> {
        return RetrofitManager.getService().distributorBound(jsonObject)
    }
}
