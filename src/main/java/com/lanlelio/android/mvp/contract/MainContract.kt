/*
 * Declares the main screen's contracts on top of the menu and version-check contracts. Each load
 * method on the presenter pairs with a model request and a view callback: shop cart count, box
 * banner, website patterns, location upload, URL action rules and site-detail crawl config. The
 * model returns wrapped response beans, and the view receives unwrapped values.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.UpLoadClientInfoRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BoxBannerBean
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SiteDetailConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UrlActionRuleBean
import com.lanlelio.android.mvp.model.bean.responsebean.WebSiteRegResponse

import io.reactivex.Observable

import java.util.LinkedList

interface MainContract{
    interface View: MainMenuContract.View, CheckVersionContract.View{
        fun  showShopCartNum(shopCartNum: Int)
        fun  showBoxBanner(boxBannerBean : BoxBannerBean)
        fun  locationSuccess()
        /**
         * Receives bare strings, whereas the model returns a WebSiteRegResponse, so the presenter
         * extracts the list.
         */
        fun  saveWebSiteReg(webSiteRegs: LinkedList<String>)
        fun  saveUrlActionRule(urlActionRuleBean: LinkedList<UrlActionRuleBean>)
        /**
         * Gets a LinkedList of strings, while getSiteDetailCrawConfigRequest yields a List of
         * SiteDetailConfigResponse, so the presenter has to convert between them.
         */
        fun  updateSiteDetailsCrawConfig(mCrawlSites:LinkedList<String>)
    }

    interface Presenter : MainMenuContract.Presenter, CheckVersionContract.Presenter{
        fun  loadShopCartNum()
        fun  loadBoxBanner()
        fun  loadWebSiteReg()
        fun  loadLocationInfo()
        fun  loadUrlActionRule()
        fun  loadSiteDetailCrawConfig()
    }

    interface Model : MainMenuContract.Model, CheckVersionContract.Model{
        fun  getShopCartNum(): Observable<BaseResponseBean<ShopCartCountResponse>>
        fun  getBoxBanner(): Observable<BaseResponseBean<BoxBannerBean>>
        fun getWebSiteReg(): Observable<BaseResponseBean<WebSiteRegResponse>>
        /**
         * The payload type is Any, so only success or failure of the upload is meaningful to
         * callers.
         */
        fun getLocationInofRequest(upLoadClientInfoRequest: UpLoadClientInfoRequest): Observable<BaseResponseBean<Any>>
        fun gettUrlActionRule(): Observable<BaseResponseBean<LinkedList<UrlActionRuleBean>>>
        fun  getSiteDetailCrawConfigRequest(): Observable<BaseResponseBean<List<SiteDetailConfigResponse>>>
    }
}
