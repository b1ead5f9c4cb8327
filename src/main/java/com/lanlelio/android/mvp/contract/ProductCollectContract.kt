/*
 * Declares how a product is added to the collection. The View gets success as a Boolean, and the
 * Model's default request sends the filterNull result of the CollectProductRequest to the
 * service's addProductCollect.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.common.extensions.filterNull
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CollectProductRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

interface ProductCollectContract {

    interface View{

        fun addProductCollect(isSuccess: Boolean)
    }

    interface Presenter{

        fun addProductCollect()
    }

    interface Model{

        fun addProductCollect(collectProductRequest: CollectProductRequest): Observable<BaseResponseBean<IsSuccessResponse>>{
           return RetrofitManager.getService().addProductCollect(collectProductRequest.filterNull())
        }
    }
}
