/*
 * Extends the shared delivery address contract with deleting an address and setting the default
 * one. Both requests carry a DeliveryAddressIdRequest and are answered with a CheckCodeResponse.
 * The list-loading members are overridden only to call super, so they keep the behaviour
 * BaseDeliveryAddressContract gives them.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.DeliveryAddressIdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.OldDeliveryAddressResponse

import io.reactivex.Observable

/**
 * 收货地址列表
 */
interface DeliveryAddressContract {

    /**
     * Adds two success callbacks with no payload on top of the base view.
     */
    interface View : BaseDeliveryAddressContract.View {


        /**
         * 删除收货地址成功
         */
        fun delAddressSuccess()

        /**
         * 设置默认收货地址成功
         */
        fun setDefaultAddressSuccess()

        /**
         * 收货地址列表
         */
        override fun updateDeliveryAddressList(list: ArrayList<DeliveryAddressResponse.AddressInfo>?) {
            // Forwards to BaseDeliveryAddressContract.View's default body, which must exist for
            // this super call to compile. Implementers can therefore skip this method, and the
            // list they receive may be null.
            super.updateDeliveryAddressList(list)
        }
    }

    /**
     * delAddress and setDefaultAddress take no arguments, so the address id the model's
     * DeliveryAddressIdRequest needs is not passed in through these methods.
     */
    interface Presenter : BaseDeliveryAddressContract.Presenter {

        /**
         * 删除地址
         */
        fun delAddress()

        /**
         * 设置默认地址
         */
        fun setDefaultAddress()

        /**
         * 获取收货地址列表
         */
        override fun loadDeliveryAddressList() {
            // Forwards to the base presenter's default, so loading the list works the same as in
            // BaseDeliveryAddressContract.
            super.loadDeliveryAddressList()
        }
    }

    /**
     * getDeliveryAddressListRequest and getDeliveryOldAddressList are overridden only to call
     * super, so paging and the old address request stay exactly as the base defaults define them.
     * Only the delete and set-default requests must be implemented.
     */
    interface Model : BaseDeliveryAddressContract.Model {

        /**
         * 删除地址
         */
        fun delAddressRequest(delDeliveryAddressRequest: DeliveryAddressIdRequest): Observable<BaseResponseBean<CheckCodeResponse>>

        /**
         * 设置默认地址
         */
        fun setDefaultAddressRequest(setDefaultDeliveryAddressRequest: DeliveryAddressIdRequest): Observable<BaseResponseBean<CheckCodeResponse>>

        /**
         * 收货地址列表
         */
        override fun getDeliveryAddressListRequest(page: Int): Observable<BaseResponseBean<DeliveryAddressResponse>> = super.getDeliveryAddressListRequest(page)


        /**
         * 收货地址(老接口)
         */
        override fun getDeliveryOldAddressList(): Observable<BaseResponseBean<OldDeliveryAddressResponse>> = super.getDeliveryOldAddressList()
    }
}
