/*
 * Implements the delivery address model. Listing current and old addresses defers to the default
 * methods on DeliveryAddressContract.Model. Deleting an address and marking one as default call
 * the shared network service directly. Both of these write calls take the same id request type and
 * return the same response type.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.DeliveryAddressContract
import com.lanlelio.android.mvp.model.bean.requestbean.DeliveryAddressIdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.OldDeliveryAddressResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class DeliveryAddressModelImpl : DeliveryAddressContract.Model {

    override fun getDeliveryAddressListRequest(page: Int): Observable<BaseResponseBean<DeliveryAddressResponse>> {
        // super here calls the default method declared on DeliveryAddressContract.Model, passing
        // page through unchanged; getDeliveryOldAddressList below defers the same way.
        return super.getDeliveryAddressListRequest(page)
    }

    override fun getDeliveryOldAddressList(): Observable<BaseResponseBean<OldDeliveryAddressResponse>> {
        return super.getDeliveryOldAddressList()
    }

    override fun delAddressRequest(delDeliveryAddressRequest: DeliveryAddressIdRequest): Observable<BaseResponseBean<CheckCodeResponse>> {
        // Delete and set-default both take a DeliveryAddressIdRequest, so the caller builds the id
        // object the same way for either action.
        return RetrofitManager.getService().delDeliveryAddress(delDeliveryAddressRequest)
    }

    override fun setDefaultAddressRequest(setDefaultDeliveryAddressRequest: DeliveryAddressIdRequest): Observable<BaseResponseBean<CheckCodeResponse>> {
        return RetrofitManager.getService().setDefaultDeliveryAddress(setDefaultDeliveryAddressRequest)
    }
}
