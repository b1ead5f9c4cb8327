/*
 * Drives the shopping-cart screen: each method asks ShopCartModel for an Rx stream, composes
 * SchedulersCompat.commonTransformerA() and, for some calls, a status or progress transformer
 * supplied by the view, then subscribes with an RxSubscribe whose call hands the result to one
 * view method and whose error shows a toast built by ExceptionHandle. Request data is read from
 * the view at call time, such as its cart id lists, its checked flag and its collect parameters.
 * The delete, select and pre-order calls first check an id list on the view and do nothing when it
 * is empty, so no callback or toast follows.
 */
package com.lanlelio.android.mvp.presenter

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ShopCartContract
import com.lanlelio.android.mvp.model.ShopCartModel
import com.lanlelio.android.mvp.model.bean.requestbean.ModifyProductQuantityRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse
import com.lanlelio.android.mvp.ui.fragment.shopcart.ShopCarFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

/**
 * Description：购物车
 */
class ShopCartPresenterImpl : BasePresenter<ShopCarFragment, ShopCartModel>(), ShopCartContract.Presenter {

    /**
     * 获取购物车列表
     */
    override fun loadShopCartList() {
        // The view's multiple-status transformer is composed after the scheduler transformer, so
        // this list load is the call tied to the screen's status view; on success the whole
        // response goes to updateShopCartListUi.
        model.getShopCartListRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<ShopCartListResponse>() {

                    override fun call(result: ShopCartListResponse) {
                        view.updateShopCartListUi(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 获取优惠券详情
     */
    override fun getCouponInfoRequest(couponCodes: ArrayList<String>){
        // The codes are wrapped under the key CouponCodes, turned into a JSON string by Gson and
        // parsed back into a JsonObject, so the model gets a Gson tree: for codes A and B it is
        // {"CouponCodes":["A","B"]}, and an empty list still sends {"CouponCodes":[]}.
        var dataMap=HashMap<String, Any>()
        dataMap.put("CouponCodes",couponCodes)
        val jsonObjectStr = Gson().toJson(dataMap)
        val jsonObject = JsonParser().parse(jsonObjectStr).asJsonObject
        model.getCouponInfoRequest(jsonObject)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CouponListResponse>() {
                    override fun call(result: CouponListResponse) {
                        view.updateCouponDetail(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 删除购物车中的货物
     */
    override fun delShopCartItem() {
        // Guard: with no ids in allCartIds the method returns silently; otherwise the id
        // parameters built by the view are sent and the refreshed cart response goes to
        // delShopCartSuccess.
        if (view.allCartIds.size > 0) {
            model.delShopCartItemRequest(view.getShopCartIdsRequestParams())
                    .compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<ShopCartListResponse>() {

                        override fun call(result: ShopCartListResponse) {
                            view.delShopCartSuccess(result)
                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }

    /**
     * Sends the same delete request as delShopCartItem, with the same guard, and differs only in
     * reporting success through delSingleShopCartItemSuccess; it has no override, so callers reach
     * it through this class rather than through the contract.
     */
    fun delSingleShopCartItem() {
        if (view.allCartIds.size > 0) {
            model.delShopCartItemRequest(view.getShopCartIdsRequestParams())
                    .compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<ShopCartListResponse>() {

                        override fun call(result: ShopCartListResponse) {
                            view.delSingleShopCartItemSuccess(result)
                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }

    /**
     * 选中或取消选中购物车商品
     */
    override fun selectShoppingCartItem() {
        // The guard reads selectCartIds, while the payload comes from getShopCartIdsRequestParams;
        // apply sets isChecked from view.mIsChecked on that params object before it is passed to
        // the model.
        if (view.selectCartIds.size > 0) {
            model.selectShoppingCartItem(view.getShopCartIdsRequestParams().apply {
                isChecked = view.mIsChecked
            }).compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<ShopCartListResponse>() {
                        override fun call(result: ShopCartListResponse) {
                            view.selectShoppingCartItemSuccess(result)
                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }


    /**
     * 修改货物数量
     */
    override fun modifyProductQuantity(mCartId: String, mQuantity: Int) {
        // No guard here: the cart id and new quantity are wrapped in ModifyProductQuantityRequest
        // and sent as given, with the view's progress transformer composed after scheduling.
        model.modifyProductQuantityRequest(ModifyProductQuantityRequest(mCartId, mQuantity))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getProgressTransformer())
                .subscribe(object : RxSubscribe<ShopCartListResponse>() {
                    override fun call(result: ShopCartListResponse) {
                        view.modifyProductQuantitySuccess(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 生成预购id
     */
    override fun generatePreOrderId() {
        // Same empty-id guard as the delete calls; the view's progress transformer wraps the
        // request, and on success only PreOrderId is passed to the view.
        if (view.allCartIds.size > 0) {
            model.generatePreOrderIdRequest(view.getShopCartIdsRequestParams())
                    .compose(SchedulersCompat.commonTransformerA())
                    .compose(view.getProgressTransformer())
                    .subscribe(object : RxSubscribe<PreOrderResponse>() {

                        override fun call(result: PreOrderResponse) {
                            view.generatePreOrderIdSuccess(result.PreOrderId)
                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }

    /**
     * 领取优惠券
     */
    override fun userReceiveCoupon(DetailCode: String, pos: Int) {
        model.userReceiveCouponRequest(DetailCode)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {

                    override fun call(result: IsSuccessResponse) {
                        // IsSuccess true updates row pos on the view; false shows a fixed failure
                        // toast and leaves the row untouched, while stream errors go to the
                        // generic handler below.
                        if (result.IsSuccess) {
                            view.updateUserReceiveCoupon(pos)
                        } else {
                            view.showToast("领券异常")
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 加入心愿单/取消心愿单
     */
    override fun addProductCollect() {
        model.addProductCollect(view.getCollectProductRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getProgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        // IsSuccess is forwarded unchanged, so the view decides what a false
                        // result means; unlike coupon receiving, no toast is shown here.
                        view.addProductCollect(result.IsSuccess)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
