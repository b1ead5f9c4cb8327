package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.RegisterContract
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil
import io.reactivex.Observable

class RegisterModelImpl : RegisterContract.Model {
    /**
     * Unlike the other register calls, this request is flattened into a map rather than sent as an
     * object.
     */
    override fun checkYzm(checkYzmRequest: CheckCaptchRequest): Observable<BaseResponseBean<CheckSuccessResponse>> {
        return RetrofitManager.getService().checkEailRegisterCaptch(ObjectToMapUtil.changeToMap(checkYzmRequest))
    }
}
