/*
 * Drives the delivery-address screen: it reads request parameters from the view, sends add, update
 * and city-list requests through the model, and hands results back to the view. Each of those
 * requests runs the same chain: the model call, the shared SchedulersCompat transformer, the
 * view's progress transformer, then a subscriber that routes success to a view callback and
 * failures to a toast built by ExceptionHandle. getCountryData instead goes straight to
 * RetrofitManager for a validation pattern, delivered through setData, and for the area phone
 * codes, written into the view's areaPhoneCodeList.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ChangeDeliveryAddressContract
import com.lanlelio.android.mvp.model.ChangeDeliveryAddressModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityDataResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RegexpResponse
import com.lanlelio.android.mvp.ui.activity.ChangeDeliveryAddressAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class ChangeDeliveryAddressPresenterImpl : BasePresenter<ChangeDeliveryAddressAc, ChangeDeliveryAddressModelImpl>(), ChangeDeliveryAddressContract.Presenter {

    /**
     * Sends the view's current address parameters as a new address; the view hears of success only
     * when isSuccess is true, so a response with isSuccess false produces no feedback at all.
     */
    override fun addAddress() {
        model
                .addAddressRequest(view.changeDeliveryAddressRequestParams)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                    override fun call(result: CheckCodeResponse) {
                        if (result.isSuccess) {
                            view.addAddressSuccess()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * Same flow as addAddress, but through updateAddressRequest and ending in
     * updateAddressSuccess; the parameters are read from the view when the request is built, so
     * they must be filled in first.
     */
    override fun updateAddress() {
        model
                .updateAddressRequest(view.changeDeliveryAddressRequestParams)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                    override fun call(result: CheckCodeResponse) {
                        if (result.isSuccess) {
                            view.updateAddressSuccess()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * countryId and type are passed to the model unchanged, and the response's list goes to
     * initCustomCityData without a null check here.
     */
    override fun getCityList(countryId: String, type: Int) {
        model
                .getCityList(countryId,type)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<CustomCityDataResponse>() {
                    override fun call(result: CustomCityDataResponse) {
                        view.initCustomCityData(result.list)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }


    /**
     * Subscribes to the pattern request and then to the phone-code request; each result is handled
     * in its own subscriber, and nothing here orders one after the other.
     */
    fun getCountryData() {
        getRegexp()
        RetrofitManager.getService()
                .getAreaPhoneCode()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<AreaInfosMobileResponse>() {
                    override fun call(result: AreaInfosMobileResponse) {
                        // The view's list is replaced only when the response has at least one
                        // entry; a null or empty list leaves the previous codes in place.
                        if (result.list != null && result.list.size > 0) {
                            view.areaPhoneCodeList.clear()
                            view.areaPhoneCodeList.addAll(result.list)
                        }
                    }

                    override fun error(e: Throwable) {
                    }
                })
    }

    fun getRegexp() {
        // Fallback pattern, used when the server provides none
        var regEx = "^[\u2e80-\ufe4f\uff00-\uffefA-Za-z0-9\\s`~!#%&@,;:^.?/|{}()*\$\"'_\\-\\[\\]\\\\]+\$"
        // Both callbacks capture regEx, so the server's matchLangExp replaces the fallback only on
        // success with a non-null value; on failure the fallback goes to setData, so the view
        // receives a pattern either way.
        RetrofitManager.getService()
                .getRegexp()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<RegexpResponse>() {
                    override fun call(result: RegexpResponse) {
                        if (result.matchLangExp != null) {
                            regEx = result.matchLangExp
                        }
                        view.setData(regEx)

                    }

                    override fun error(e: Throwable) {
                        view.setData(regEx)

                    }
                })
    }

}
