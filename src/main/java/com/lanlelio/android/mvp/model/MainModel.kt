/*
 * Gathers the main screen's network calls, each asking RetrofitManager.getService() for the API
 * and returning its Observable untransformed; nothing is cached or combined here, and threading
 * and error handling are left to whoever subscribes.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.MainContract
import com.lanlelio.android.mvp.model.bean.requestbean.UpLoadClientInfoRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BoxBannerBean
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SiteDetailConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UrlActionRuleBean
import com.lanlelio.android.mvp.model.bean.responsebean.WebSiteRegResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable
import java.util.LinkedList

class MainModel : MainContract.Model {

    /**
     * The override keeps the contract's spelling gettUrlActionRule, and the rules arrive as a
     * LinkedList inside the response wrapper.
     */
    override fun gettUrlActionRule(): Observable<BaseResponseBean<LinkedList<UrlActionRuleBean>>> {
        return RetrofitManager.getService().getUrlActionRule()
    }

    override fun getShopCartNum(): Observable<BaseResponseBean<ShopCartCountResponse>> {
        return RetrofitManager.getService().getShopCartCount()

    }

    /**
     * Unlike the other calls here, the payload is a List of configs, so an empty list is a result
     * the caller has to handle.
     */
    override fun getSiteDetailCrawConfigRequest(): Observable<BaseResponseBean<List<SiteDetailConfigResponse>>> {
        return RetrofitManager.getService().getSiteDetailCrawConfig()

    }

    override fun getBoxBanner(): Observable<BaseResponseBean<BoxBannerBean>> {
        return RetrofitManager.getService().getBoxBanner()
    }

    /**
     * Implements getWebSiteReg by calling getWebsiteRule on the service; the names differ, so
     * search for both when tracing this request.
     */
    override fun getWebSiteReg(): Observable<BaseResponseBean<WebSiteRegResponse>> {
        return RetrofitManager.getService().getWebsiteRule()
    }

    /**
     * Despite the getLocationInof name, this uploads the client-info request body; the payload is
     * typed Any, so nothing in it has a typed shape here.
     */
    override fun getLocationInofRequest(upLoadClientInfoRequest: UpLoadClientInfoRequest): Observable<BaseResponseBean<Any>> {
        return RetrofitManager.getService().upLoadClientInfo(upLoadClientInfoRequest)
    }
}
