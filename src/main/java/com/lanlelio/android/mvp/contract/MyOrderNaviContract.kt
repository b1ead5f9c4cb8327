/*
 * Declares the view, presenter and model roles for the order navigation list, each extending the
 * matching BaseDeliveryAddressContract role; the view receives a list of
 * MyOrderNaviResponse.Status items.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderNaviResponse
import io.reactivex.Observable

interface MyOrderNaviContract {

    /**
     * 我的返回数据
     */
    interface View : BaseDeliveryAddressContract.View{
        /**
         * 更新我的主页显示数据
         */
        fun updateOrderNaviListUi(orderList: ArrayList<MyOrderNaviResponse.Status>)
    }


    interface Presenter : BaseDeliveryAddressContract.Presenter{
        fun loadOrderNaviList()
    }

    interface Model : BaseDeliveryAddressContract.Model{

        /**
         * This method has no default body, so every Model implementation must supply the request
         * itself.
         */
        fun getOrderNaviListRequest(): Observable<BaseResponseBean<MyOrderNaviResponse>>


    }
}
