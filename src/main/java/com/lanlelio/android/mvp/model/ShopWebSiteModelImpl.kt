/*
 * Gets two things for the shopping-website screen: the website list and the ad-removal script
 * data. Each is a direct call to the Retrofit service with no parameters and no stored state.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ShopWebSiteContract
import com.lanlelio.android.mvp.model.bean.responsebean.RemoveWebsiteAdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopWebSiteResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

import java.util.ArrayList

class ShopWebSiteModelImpl : ShopWebSiteContract.Model {
    /**
     * The list is delivered as a java.util.ArrayList inside BaseResponseBean.
     */
    override fun getShopWebSiteRequest(): Observable<BaseResponseBean<ArrayList<ShopWebSiteResponse>>> {
        return RetrofitManager.getService().getShopingWebSite()
    }

    override fun getRemoveWebsiteAdJsRequest(): Observable<BaseResponseBean<RemoveWebsiteAdResponse>> {

        return RetrofitManager.getService().getRemoveWebsiteAdJs()


    }
}
