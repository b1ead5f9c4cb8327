/*
 * Gathers the home screen's data. Main menu entries and the unread message count come from the
 * default methods on HomeContract.Model. Home content, product categories and the search box hint
 * text are fetched from the shared network service. The class holds no state, so none of these
 * calls depends on another here.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.HomeContract
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MsgUnReadCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SearchBoxHintTextResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @Description  首页Model实现类
 */
class HomeModelmpl : HomeContract.Model {


    override fun getMainMenuRequest(dataId: String): Observable<BaseResponseBean<MainMenuResponse>> {
        // dataId is forwarded unchanged to the interface's default getMainMenuRequest;
        // getMsgUnReadCountRequest below defers the same way with no arguments.
        return super.getMainMenuRequest(dataId)
    }

    override fun getMsgUnReadCountRequest(): Observable<BaseResponseBean<MsgUnReadCountResponse>> {
        return super.getMsgUnReadCountRequest()
    }

    override fun getHomeDataRequest(): Observable<BaseResponseBean<NewHomeResponse>> {
        // getHomeDataRequest is backed by the service method named getHomeDta.
        return RetrofitManager.getService().getHomeDta()
    }

    override fun getProductCategoryRequest(): Observable<BaseResponseBean<ProductCategoryResponse>> {
        return RetrofitManager.getService().getProductCategory()
    }

    override fun getSearchBoxHintText(): Observable<BaseResponseBean<SearchBoxHintTextResponse>> {
        // The search box hint text comes from the service's getSearchPlaceholder endpoint.
        return RetrofitManager.getService().getSearchPlaceholder()
    }

}
