/*
 * Contract for loading delivery-address lists. The Model has default bodies that call
 * RetrofitManager's service directly, so implementers inherit the network calls. The View callback
 * and loadDeliveryAddressList default to empty, so overriding them is optional.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.OldDeliveryAddressResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

import java.util.ArrayList

/**
 * 获取转运地址列表基类
 *
 */
interface BaseDeliveryAddressContract {
    interface View{
        /**
         * This has an empty default, and the list may be null.
         */
        fun updateDeliveryAddressList(homeDatas: ArrayList<DeliveryAddressResponse.AddressInfo>?) {}
    }

    interface Presenter{
        fun loadDeliveryAddressList() {}
        /**
         * Unlike loadDeliveryAddressList, this has no default body, so every Presenter must
         * implement it.
         */
        fun getDeliveryOldAddressList()
    }
    interface Model{
        fun getDeliveryAddressListRequest(page: Int): Observable<BaseResponseBean<DeliveryAddressResponse>>{
            // The page size is fixed at 10 and page is passed unchanged. For example, page 3 is
            // sent as (3, 10).
            return RetrofitManager.getService().getDeliveryAddressList(page, 10)
        }

        fun getDeliveryOldAddressList():Observable<BaseResponseBean<OldDeliveryAddressResponse>>{
            return RetrofitManager.getService().getDeliveryOldAddressList()
        }
    }
}
