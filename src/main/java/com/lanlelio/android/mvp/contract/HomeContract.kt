/*
 * Combines the main menu, unread message count and buy contracts into one home screen contract,
 * then adds home data, search box hint text and banner loading. Home data is loaded through a
 * transformer over NewHomeResponse that the caller supplies, while the hint and banner loaders
 * take no arguments. Banner items reach the view as FrontImageDetailModel entries nested in
 * MainMenuResponse, so banner data shares the main menu response type.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MsgUnReadCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SearchBoxHintTextResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 首页接口
 */
interface HomeContract {

    /**
     * Any view that implements this must also satisfy MainMenuContract.View,
     * MsgUnReadCountContract.View and BuyContract.View. saveSearchBoxHintText takes plain text,
     * not the SearchBoxHintTextResponse that the model returns.
     */
    interface View : MainMenuContract.View, MsgUnReadCountContract.View, BuyContract.View {


        /**
         * 刷新Banner UI
         */
        fun setBannerUi(bannerList: List<MainMenuResponse.DataListInfo.FrontImageDetailModel>)

        /**
         * 保存搜索栏默认文本内容
         */
        fun saveSearchBoxHintText(text: String)
    }

    /**
     * The banner type comes from MainMenuResponse, and the only request here that returns that
     * type, getMainMenuRequest, needs a dataId. loadBannerData receives no such id, so the
     * presenter has to provide it itself.
     */
    interface Presenter : MainMenuContract.Presenter, MsgUnReadCountContract.Presenter, BuyContract.Presenter {

        /**
         * 获取首页数据
         */
        fun loadHomeData(transformer: ObservableTransformer<NewHomeResponse, NewHomeResponse>)

        /**
         * 获取搜索栏默认文本内容
         */
        fun loadSearchBoxHintText()

        /**
         * Banner
         */
        fun loadBannerData()
    }

    /**
     * The two overrides forward to the MainMenuContract and MsgUnReadCountContract defaults.
     * getHomeDataRequest and getSearchBoxHintText have no defaults.
     */
    interface Model : MainMenuContract.Model, MsgUnReadCountContract.Model, BuyContract.Model {

        /**
         * 获取首页数据
         */
        fun getHomeDataRequest(): Observable<BaseResponseBean<NewHomeResponse>>

        /**
         * 获取搜索栏默认文本内容
         */
        fun getSearchBoxHintText(): Observable<BaseResponseBean<SearchBoxHintTextResponse>>


        /**
         * 通用数据接口
         */
        override fun getMainMenuRequest(dataId: String): Observable<BaseResponseBean<MainMenuResponse>> = super.getMainMenuRequest(dataId)

        /**
         * 获取未读消息数
         */
        override fun getMsgUnReadCountRequest(): Observable<BaseResponseBean<MsgUnReadCountResponse>> = super.getMsgUnReadCountRequest()
    }
}
