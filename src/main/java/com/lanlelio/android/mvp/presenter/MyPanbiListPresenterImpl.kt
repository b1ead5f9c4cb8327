/*
 * Loads one page of a list from the model for a fragment, using a request object read from the
 * fragment's arguments under the key "LOANS_BEAN". init must run first: it stores that request in
 * bean, or shows a toast and goes back when the request is absent. loadPanbiList then sets the
 * page, applies the shared schedulers and the caller's transformer, and hands the result's
 * IntegralList to the view.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.PanbiListContract
import com.lanlelio.android.mvp.model.MyPanbiListModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.MyPanbiListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyPanbiResponse
import com.lanlelio.android.mvp.ui.fragment.MyPanbiListFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import io.reactivex.ObservableTransformer

class MyPanbiListPresenterImpl : BasePresenter<MyPanbiListFragment, MyPanbiListModelImpl>(), PanbiListContract.Presenter {

    var bean: MyPanbiListRequest? = null

    fun init(pageNum: Int, transformer: ObservableTransformer<MyPanbiResponse, MyPanbiResponse>) {
        bean = view.arguments?.getSerializable("LOANS_BEAN") as MyPanbiListRequest?
        if (bean == null) {
            view.showToast("")
            view.backward()
            return
        }
        loadPanbiList(pageNum, transformer)
    }


    override fun loadPanbiList(pageNum: Int, transformer: ObservableTransformer<MyPanbiResponse, MyPanbiResponse>) {
        // Relies on init having set bean; apply writes pageNum into that same stored request, so
        // every page load reuses and overwrites one object.
        model.findPanbiListRequest(bean!!.apply { page = pageNum }).compose(SchedulersCompat.commonTransformerA()).compose(transformer).subscribe(object : RxSubscribe<MyPanbiResponse>() {
            override fun error(e: Throwable) {

            }

            override fun call(result: MyPanbiResponse) {
                view.updateListUi(result.IntegralList as List<MyPanbiResponse.Integral>)
            }
        })
    }

}
