/*
 * Fetches the menu details for a given data id and passes one FrontImageDetailModel to the view;
 * the model's default implementation also normalises image paths before they leave the network
 * layer.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @desc 主要用于获取菜单栏详情
 */
interface MainMenuContract{
    interface View{
        fun showMainMenu(mMainMenuResponse: MainMenuResponse.DataListInfo.FrontImageDetailModel)
    }

    interface Presenter{
        fun  loadMainMenu(dataId:String)
    }

    interface Model{
        fun  getMainMenuRequest(dataId:String): Observable<BaseResponseBean<MainMenuResponse>> {
            // Mutates the response in place, then re-emits the same object through
            // Observable.just, so subscribers see the adjusted paths.
            return RetrofitManager.getService().getMainMenu(dataId).flatMap { res->
                if(res.Data?.DataList?.FrontImageDetailList!=null){
                    res.Data?.DataList?.FrontImageDetailList?.forEach {
                        if(it==null||it.Path.isNullOrEmpty()){
                            return@forEach
                        }else if(it.Path?.startsWith("http")==false){
                            it.Path="https:"+it.Path
                        }
                    }
                }else{
                    // This runs only when Data and DataList are non-null, because the safe-call
                    // assignment is skipped otherwise.
                    res.Data?.DataList?.FrontImageDetailList= ArrayList()
                }
                Observable.just(res)
            }
        }
    }
}
