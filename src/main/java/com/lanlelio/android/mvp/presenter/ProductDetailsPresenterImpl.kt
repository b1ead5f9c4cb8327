/*
 * Drives the product details screen: each method takes request input from the view, sends it
 * through the model, applies SchedulersCompat.commonTransformerA, and reports the outcome back to
 * the view through an RxSubscribe callback. The cart count is the one request that goes straight
 * through RetrofitManager's service instead of the model. The collect, add-to-cart and pre-order
 * actions also compose in the view's getPrgressTransformer and read the view's request-parameter
 * getters. Most failures become a toast built by ExceptionHandle. loadProductDetails zips the
 * detail and price-reason requests, gives the merged result to the view, and only then asks for
 * coupons, which reads the detail info the view holds.
 */
package com.lanlelio.android.mvp.presenter

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ProductDetailsContract
import com.lanlelio.android.mvp.model.ProductDetailsModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.AddShopCartResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartCountResponse
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.function.FunctionProductDetail2
import com.lanlelio.android.rx.transformer.NetTransformer
import com.lanlelio.android.utils.EncoderUtil
import com.lanlelio.android.utils.GsonUtils
import io.reactivex.Observable

/**
 * 商品详请模块--商品详情 的Presenter层业务逻辑处理实现类
 *
 */
class ProductDetailsPresenterImpl : BasePresenter<ProductDetailsAc, ProductDetailsModelImpl>(), ProductDetailsContract.Presenter {

    override fun cancelProductCollect() {
        // addProductCollect and getProductIsCollect send the whole collect-parameter object, but
        // this sends only its ProductInfo member.
        model.cancelProductCollect(view.getCollectProductRequestParams().ProductInfo)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        // The view receives the raw IsSuccess flag, so a false result arrives as a
                        // completed call rather than as an error toast.
                        view.cancelProductCollect(result.IsSuccess)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    override fun loadPitemCouponList() {
        // This returns without sending a request while the view holds no detail info.
        if (view.mProductDetailsInfo == null) {
            return
        }
        // platform String # 待加载优惠券的商品平台。
        // productId String  # 待加载优惠券的商品ID。
        val jsonObject = JsonObject()
        // Both values use safe calls, so a missing productInfo passes null to addProperty instead
        // of throwing.
        jsonObject.addProperty("platform", view.mProductDetailsInfo?.productInfo?.platform)
        jsonObject.addProperty("productId", view.mProductDetailsInfo?.productInfo?.productId)
        model.getPitemCouponListRequest(jsonObject)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<Any>() {
                    override fun call(response: Any) {
                        // The response is typed Any, turned back into text and parsed by Gson into
                        // CouponListResponse. An empty string or the literal "[]" is skipped, so
                        // no coupon update reaches the view.
                        val jsonData = response.toString()
                        if (jsonData.isNotEmpty() && "[]" != jsonData) {
                            val jsonResult = GsonUtils.getInstance().fromJson<CouponListResponse>(jsonData,
                                    object : TypeToken<CouponListResponse>() {}.type) as CouponListResponse
                            view.updateCouponDetail(jsonResult)
                        }
                    }

                    override fun error(e: Throwable) {
                        // 优惠券加载失败时不做提示
                    }

                })
    }

    override fun userReceiveCoupon(DetailCode: String, pos: Int) {
        // pos is not sent to the server; it is handed back unchanged to
        // view.updateUserReceiveCoupon on success.
        model.userReceiveCouponRequest(DetailCode)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        if (result.IsSuccess) {
                            view.updateUserReceiveCoupon(pos)
                        } else {
                            // A response with IsSuccess false gets a fixed toast, separate from
                            // request failures, which go through ExceptionHandle in error.
                            view.showToast("领券异常")
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    override fun addProductCollect() {
        model.addProductCollect(view.getCollectProductRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.addProductCollect(result.IsSuccess)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    override fun getProductIsCollect() {
        // Unlike the add and cancel calls, this check composes no progress transformer from the
        // view.
        model.checkProductIsCollect(view.getCollectProductRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.checkProductIsCollect(result.IsSuccess)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    /**
     * 获取购物车中商品数 ProductKind 商品种类数
     */
    fun getShopCartCount() {
        // This skips the model and calls RetrofitManager's service directly, passing only
        // ProductKindQuantity to the view.
        RetrofitManager.getService().getShopCartCount()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<ShopCartCountResponse>() {
                    override fun call(result: ShopCartCountResponse) {
                        view.showShopCartNum(result.ProductKindQuantity)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun generateByProduct() {
        // The pre-order is built from the same view parameters that addShopCart uses, and only
        // PreOrderId from the response reaches the view.
        model.generateByProduct(view.getAddShopCartRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<PreOrderResponse>() {

                    override fun call(result: PreOrderResponse) {
                        view.generateByProductSuccess(result.PreOrderId)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    override fun loadProductDetails(key: String) {
        // zip waits for one item from each request and merges them through FunctionProductDetail2
        // into one ProductDetailsResponse; if either request fails, the zipped stream fails and
        // error runs. NetTransformer and the view's multiple-status transformer are composed only
        // onto the detail request, not onto the price-reason request.
        Observable.zip(
                model.getProductDetailsRequest(EncoderUtil.getEnCoder(key))
                        .compose(SchedulersCompat.commonTransformerA())
                        .compose(NetTransformer())
                        .compose(view.getMultipleStatusViewTransformer()),
                model.getPriceReasonsRequest()
                        .compose(SchedulersCompat.commonTransformerA()),
                FunctionProductDetail2())
                .subscribe(object : RxSubscribe<ProductDetailsResponse>() {
                    override fun call(result: ProductDetailsResponse) {
                        view.updateProductDetailsUi(result)
                        // The coupon request is issued after the UI update because
                        // loadPitemCouponList checks view.mProductDetailsInfo and returns early
                        // while it is null.
                        loadPitemCouponList()
                    }

                    override fun error(e: Throwable) {
                        // On failure the view gets null instead of a toast, so null is the failed
                        // state it must handle.
                        view.updateProductDetailsUi(null)
                    }

                })
    }

    fun loadSiteProductDetails(key: String) {
        // This zips the same request pair as loadProductDetails, but without NetTransformer or the
        // status-view transformer, and no coupon load follows. The result, or null on error, goes
        // to loadSiteProductDetail.
        Observable.zip(
                model.getProductDetailsRequest(EncoderUtil.getEnCoder(key))
                        .compose(SchedulersCompat.commonTransformerA()),
                model.getPriceReasonsRequest()
                        .compose(SchedulersCompat.commonTransformerA()),
                FunctionProductDetail2())
                .subscribe(object : RxSubscribe<ProductDetailsResponse>() {
                    override fun call(result: ProductDetailsResponse) {
                        view.loadSiteProductDetail(result)
                    }

                    override fun error(e: Throwable) {
                        view.loadSiteProductDetail(null)
                    }
                })
    }

    override fun addShopCart() {
        // The response body is not read; any successful emission is reported as added to cart.
        model.addShopCartRequest(view.getAddShopCartRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<AddShopCartResponse>() {

                    override fun call(result: AddShopCartResponse) {
                        view.addShopCartSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

}
