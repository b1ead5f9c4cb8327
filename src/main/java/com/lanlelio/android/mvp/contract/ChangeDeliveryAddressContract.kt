/*
 * Contract for adding or editing a delivery address. Add and update share
 * ChangeDeliveryAddressRequest and CheckCodeResponse, but they are separate calls with separate
 * View callbacks. getCityList supplies city data by country and type.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeDeliveryAddressRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityDataResponse

import io.reactivex.Observable

/**
 * 添加/修改转运地址
 *
 */
interface ChangeDeliveryAddressContract {
    interface View{
        fun addAddressSuccess()
        fun updateAddressSuccess()
    }

    interface Presenter{
        fun addAddress()
        /**
         * countryId and type pass straight to the Model's getCityList, and no View callback here
         * takes the CustomCityDataResponse.
         */
        fun getCityList(countryId:String,type:Int)
        fun updateAddress()
    }

    interface Model{
        fun addAddressRequest(addOrUpdateDeliveryAddressRequest: ChangeDeliveryAddressRequest): Observable<BaseResponseBean<CheckCodeResponse>>
        fun updateAddressRequest(addOrUpdateDeliveryAddressRequest: ChangeDeliveryAddressRequest): Observable<BaseResponseBean<CheckCodeResponse>>
        fun getCityList(countryId:String,type:Int):Observable<BaseResponseBean<CustomCityDataResponse>>
    }
}
