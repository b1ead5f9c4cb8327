/*
 * Declares the contract for loading shop websites and a script string, which the View receives
 * through setRemoveWebsiteAdJs.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.RemoveWebsiteAdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopWebSiteResponse
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.util.ArrayList

interface ShopWebSiteContract {
    interface View {
        fun updateShopWebSiteUi (shopWebSites:ArrayList<ShopWebSiteResponse.WebsiteInfo>)
        fun setRemoveWebsiteAdJs (removeWebsiteJsStr:String)
    }

    interface Presenter {
        /**
         * The transformer works on ArrayList of ShopWebSiteResponse, the Model payload, but the
         * View takes ArrayList of WebsiteInfo, so the implementation must derive one from the
         * other.
         */
        fun loadShopWebSites(transformer: ObservableTransformer<ArrayList<ShopWebSiteResponse>, ArrayList<ShopWebSiteResponse>>)
        fun loadRemoveWebsiteAdJs ()
    }

    interface Model {
       fun getShopWebSiteRequest():Observable<BaseResponseBean<ArrayList<ShopWebSiteResponse>>>
       fun getRemoveWebsiteAdJsRequest(): Observable<BaseResponseBean<RemoveWebsiteAdResponse>>
    }
}
