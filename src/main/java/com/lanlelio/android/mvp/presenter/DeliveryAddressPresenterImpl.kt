/*
 * Drives the delivery address screen by passing model requests through RxJava into view updates.
 * loadDeliveryAddressList fetches the current addresses and then calls getDeliveryOldAddressList
 * in both its success and error branches, so the older address section is requested once the first
 * call settles, whatever its result. setDefaultAddress and delAddress both send the params the
 * view returns from getDeliveryAddressRequestParams, so the view must hold the chosen address
 * before either is called. Every request error is mapped by ExceptionHandle into a toast.
 */
package com.lanlelio.android.mvp.presenter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.DeliveryAddressContract
import com.lanlelio.android.mvp.model.DeliveryAddressModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.OldDeliveryAddressResponse
import com.lanlelio.android.mvp.ui.activity.DeliveryAddressAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class DeliveryAddressPresenterImpl:BasePresenter<DeliveryAddressAc,DeliveryAddressModelImpl>(),DeliveryAddressContract.Presenter {
    override fun loadDeliveryAddressList() {
        // Page 1 is the only page this presenter ever asks for.
        model.getDeliveryAddressListRequest(1)
             .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object:RxSubscribe<DeliveryAddressResponse>(){
                    override fun call(list: DeliveryAddressResponse) {

                      view.updateDeliveryAddressList(list.list)
                        // The old address request is chained here, not started alongside, so it
                        // only begins after the current list has come back.
                        getDeliveryOldAddressList()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        // The error branch chains the same call, so a failed list still leads to
                        // the old address request.
                        getDeliveryOldAddressList()
                    }
                })
    }

    override fun getDeliveryOldAddressList() {
          model.getDeliveryOldAddressList()
               .compose(SchedulersCompat.commonTransformerA())
                  .compose(view.getPrgressTransformer())
                  .subscribe(object:RxSubscribe<OldDeliveryAddressResponse>() {
                      override fun call(oldAddress: OldDeliveryAddressResponse) {
                          // The old address section is made visible only when its data arrives; on
                          // error its visibility is left unchanged.
                          view.findViewById<LinearLayout>(R.id.ll_delivery_old_address).visibility = View.VISIBLE
                          view.setOldAddressData(oldAddress)
                          // Empty view of the status view: full width, height wraps its content
                          if (view.findViewById<MultipleStatusView>(R.id.delivery_address_multipleStatusView).findViewById<LinearLayout>(R.id.empty_view)!=null) {
                              val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                              view.findViewById<MultipleStatusView>(R.id.delivery_address_multipleStatusView).findViewById<LinearLayout>(R.id.empty_view).layoutParams = layoutParams
                          }
                      }

                      override fun error(e: Throwable) {
                              view.showToast(ExceptionHandle.handleExceptionMsg(e))
                      }
                  })
    }

    override fun setDefaultAddress() {
            // Which address becomes the default depends entirely on the params the view returns at
            // call time.
            model.setDefaultAddressRequest(view.getDeliveryAddressRequestParams())
                  .compose(SchedulersCompat.commonTransformerA())
                  .compose(view.getPrgressTransformer())
                 .subscribe(object:RxSubscribe<CheckCodeResponse>(){
                      override fun call(bean: CheckCodeResponse) {
                          // A response with isSuccess false ends silently, with no toast and no
                          // view callback.
                          if (bean.isSuccess){
                              view.setDefaultAddressSuccess()
                          }
                      }

                      override fun error(e: Throwable) {
                          view.showToast(ExceptionHandle.handleExceptionMsg(e))
                      }
                  })
    }

    /**
     * 删除地址
     */
    override fun delAddress() {
         // Uses the same params as setDefaultAddress, so the same selected address is targeted.
         model.delAddressRequest(view.getDeliveryAddressRequestParams())
              .compose(SchedulersCompat.commonTransformerA())
                 .compose(view.getPrgressTransformer())
                .subscribe(object:RxSubscribe<CheckCodeResponse>(){
                    override fun call(bean: CheckCodeResponse) {
                        // As with setting the default, a false isSuccess produces no feedback.
                        if (bean.isSuccess){
                            view.delAddressSuccess()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })

    }


}
