/*
 * Loads a paged coupon list for one coupon category and accumulates the entries in mCouponInfos.
 * init must run first: it reads the CouponResponse passed to the fragment under LOANS_BEAN, leaves
 * the screen if none is there, and otherwise loads the requested page. loadCouponList sends the
 * bean's type and the page number through the model, the shared transformer and a caller-supplied
 * one, then merges the result into the list.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.CouponCategoryListContract
import com.lanlelio.android.mvp.model.CouponListModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.CouponRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponResponse
import com.lanlelio.android.mvp.ui.fragment.CouponCategoryListFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import io.reactivex.ObservableTransformer

import java.util.ArrayList

class CouponListPresenterImpl : BasePresenter<CouponCategoryListFragment, CouponListModelImpl>(), CouponCategoryListContract.Presenter {
    //父亲界面传递过来的bean
    var bean: CouponResponse? = null
    //存放可用优惠券红包列表
    var mCouponInfos: ArrayList<CouponCategoryListResponse.CouponInfo> = ArrayList()

    fun init(pageNum: Int, transformer: ObservableTransformer<CouponCategoryListResponse, CouponCategoryListResponse>) {
        bean = view.arguments?.getSerializable("LOANS_BEAN") as CouponResponse?
        if (bean == null) {
            view.showToast("")
            view.backward()
            return
        }
        loadCouponList(pageNum, transformer)
    }

    override fun loadCouponList(pageNum: Int, transformer: ObservableTransformer<CouponCategoryListResponse, CouponCategoryListResponse>) {
        model
                .findCouponListRequest(bean?.type ?: 1, CouponRequest(page = pageNum))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(transformer)
                .subscribe(object : RxSubscribe<CouponCategoryListResponse>() {
                    override fun call(result: CouponCategoryListResponse) {
                        // Page 1 replaces mCouponInfos with the response's own list object, or a
                        // new empty list; later pages append to it.
                        if(pageNum == 1){
                            mCouponInfos.clear()
                            mCouponInfos = result.CouponInfos ?: ArrayList()
                        }else{
                            mCouponInfos.addAll(result.CouponInfos ?: ArrayList())
                        }

                        // Unlike the consumption-record presenter, a null list shows the
                        // no-more-data toast even on page 1, and the view is not updated.
                        if(result.CouponInfos != null){
                            view.updateListUi(mCouponInfos)
                        }else{
                            view.showToast("没有更多数据了")

                        }

                    }

                    override fun error(e: Throwable) {
                    }
                })
    }

}
