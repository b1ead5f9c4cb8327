/*
 * Implements ChangeDeliveryAddressContract.Model: city lookup plus adding and updating a delivery
 * address, each forwarded to the Retrofit service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.common.extensions.filterNull
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ChangeDeliveryAddressContract
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeDeliveryAddressRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityDataResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class ChangeDeliveryAddressModelImpl : ChangeDeliveryAddressContract.Model {
    /**
     * The argument order flips here: the contract takes countryId then type, but the service takes
     * type then countryId, so keep them matched when editing either side.
     */
    override fun getCityList( countryId: String,  type: Int): Observable<BaseResponseBean<CustomCityDataResponse>> = RetrofitManager.getService().getCityList(type, countryId)

    /**
     * Only the add path runs filterNull() on the request first; the update path sends it as given.
     */
    override fun addAddressRequest( addOrUpdateDeliveryAddressRequest: ChangeDeliveryAddressRequest): Observable<BaseResponseBean<CheckCodeResponse>> = RetrofitManager.getService().addDeliveryAddress(addOrUpdateDeliveryAddressRequest.filterNull())

    override fun updateAddressRequest( addOrUpdateDeliveryAddressRequest: ChangeDeliveryAddressRequest): Observable<BaseResponseBean<CheckCodeResponse>> = RetrofitManager.getService().updateDeliveryAddress(addOrUpdateDeliveryAddressRequest)

}
