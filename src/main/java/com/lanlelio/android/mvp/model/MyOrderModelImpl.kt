/*
 * Loads the order navigation list with one argument-free call whose Observable is returned
 * unchanged.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.MyOrderNaviContract
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderNaviResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class MyOrderModelImpl : MyOrderNaviContract.Model {


    /**
     * No parameters: the service decides the list contents.
     */
    override fun getOrderNaviListRequest(): Observable<BaseResponseBean<MyOrderNaviResponse>> {
        return RetrofitManager.getService().getMyOrderNaviList()
    }
}
