/*
 * Pairs a presenter trigger for loading commodity categories with a model that returns them as an
 * Observable. No view interface is declared, and neither method has a default body.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse

import io.reactivex.Observable

/**
 * 物品分类
 */
class CommodityTypeContract {

    interface Presenter {

        /**
         * 获取物品分类
         */
        fun loadCommodityTypeCategory()
    }

    interface Model {

        /**
         * 获取物品分类
         */
        fun loadCommodityTypeCategory(): Observable<BaseResponseBean<CommodityTypeResponse>>
    }
}
