/*
 * Declares the model, view and presenter roles for a paged product list and a topic detail lookup.
 * The model returns RxJava Observables wrapped in BaseResponseBean, and the view receives list
 * items as a LinkedList.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.ProductTopticListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopicDetailResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import java.util.LinkedList

/**
 * 说明：海淘集列表契约类
 *
 */

interface ProductTopticListContract {

    /**
     * Both requests take a product id. The list request also takes the page number.
     */
    interface Model {
        /**
         * 详情
         */
        fun getProductTopticDetailRequest(productId: String): Observable<BaseResponseBean<TopicDetailResponse>>

        /**
         * 列表
         */
        fun getProductTopticListRequest(productId: String, pageNum: Int): Observable<BaseResponseBean<ProductTopticListResponse>>

    }

    interface View {
        /**
         * 列表
         */
        fun updateProductTopticUi(homeDatas: LinkedList<ProductTopticListResponse.ProductInfo>)


    }

    /**
     * Neither trigger takes a product id, so the presenter has to supply it. The list transformer
     * works on the unwrapped ProductTopticListResponse stream, not on BaseResponseBean.
     */
    interface Presenter {
        /**
         * 详情
         */
        fun loadProductTopticDetail()

        /**
         * 列表
         */
        fun loadProductTopticList(pageNum: Int, transformer: ObservableTransformer<ProductTopticListResponse, ProductTopticListResponse>)

    }

}
