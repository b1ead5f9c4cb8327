/*
 * Loads the home screen by starting several independent requests from loadHomeData: the search-box
 * hint, the banner, the unread message count, the product categories and the main home payload.
 * Each request has its own subscription and passes its result straight to the view, so the results
 * can arrive in any order. The unread count is requested only when a non-empty TOKEN value is
 * stored. Most failures show a toast, but a failed hint request saves fixed fallback text instead.
 * loadMainMenu does nothing.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.HomeContract
import com.lanlelio.android.mvp.model.HomeModelmpl
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MsgUnReadCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SearchBoxHintTextResponse
import com.lanlelio.android.mvp.ui.fragment.HomeFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.SpUtils

import io.reactivex.ObservableTransformer

class HomePresenterImpl : BasePresenter<HomeFragment, HomeModelmpl>(), HomeContract.Presenter {
    /**
     * @Description    请求首页数据
     *
     */
    override fun loadHomeData(transformer: ObservableTransformer<NewHomeResponse, NewHomeResponse>) {
        // Each of these calls subscribes and returns at once, so the home data below does not wait
        // for them.
        loadSearchBoxHintText()
        loadBannerData()
        // The stored value is read with an empty-string default, and any non-empty string counts
        // as logged in. For example, an empty token has length 0, so the unread count is not
        // requested.
        if (SpUtils.get("TOKEN", "").toString().length > 0) {//登录过
            loadMsgUnReadCount()
        }
        loadProductCategory()
        // Only this request is composed with the transformer the caller passes in, so the other
        // requests are not affected by it.
        model.getHomeDataRequest().compose(SchedulersCompat.commonTransformerA()).compose(transformer).subscribe(object : RxSubscribe<NewHomeResponse>() {
            override fun call(result: NewHomeResponse) {
                // The one response is added twice, typed global-hot and active-banner, giving the
                // list two entries from one payload; copy leaves the original untouched.
                val mHomeDatalist: ArrayList<NewHomeResponse> = ArrayList()
                mHomeDatalist.add(result.copy(mItemType = NewHomeResponse.ITEM_TYPE_CONTENT_GLOBALHOT))
                mHomeDatalist.add(result.copy(mItemType = NewHomeResponse.ITEM_TYPE_CONTENT_ACTIVE_BANNER))
                view.updateListUi(mHomeDatalist)
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }

    /**
     * @Description    请求banner图
     *
     */
    override fun loadBannerData() {
        model.getMainMenuRequest("GetAppBanner").compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<MainMenuResponse>() {
            override fun call(result: MainMenuResponse) {
                // The safe-call chain turns a null DataList or a null image list into a size of 0,
                // and in that case the banner is left unchanged.
                val size = result.DataList?.FrontImageDetailList?.size ?: 0
                if (size > 0)
                    // This line runs only when size is greater than 0, so the list is non-null
                    // when it is cast and passed on.
                    view.setBannerUi(result.DataList?.FrontImageDetailList as List<MainMenuResponse.DataListInfo.FrontImageDetailModel>)
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }

    /**
     * @Description    获取搜索框默认文字
     *
     */
    override fun loadSearchBoxHintText() {
        model.getSearchBoxHintText().compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<SearchBoxHintTextResponse>() {
            override fun call(result: SearchBoxHintTextResponse) {
                view.saveSearchBoxHintText(result.text)
            }

            override fun error(e: Throwable) {
                // No toast is shown on failure. A fixed default hint is saved instead, so the
                // search box still gets text.
                view.saveSearchBoxHintText("搜你想要的")
            }
        })
    }

    /**
     * @Description    获取未读消息数
     *
     */
    override fun loadMsgUnReadCount() {
        model.getMsgUnReadCountRequest().compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<MsgUnReadCountResponse>() {
            override fun call(result: MsgUnReadCountResponse) {
                view.showMsgUnReadCount(result.unReadCount)
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }

    /**
     * @Description    获取商品分类
     *
     */
    override fun loadProductCategory() {
        // Only the category request is composed with the view's multiple-status transformer.
        model.getProductCategoryRequest().compose(SchedulersCompat.commonTransformerA()).
                compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<ProductCategoryResponse>() {
                    override fun call(result: ProductCategoryResponse) {
                        // A null or empty category list skips the update, and the view keeps
                        // whatever it already shows.
                        if(result.categoryInfos!=null&&result.categoryInfos.size>0)
                        view.updateProductCategory(result.categoryInfos)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * No request is made and the view is not touched.
     */
    override fun loadMainMenu(typeId: String) {

    }


}
