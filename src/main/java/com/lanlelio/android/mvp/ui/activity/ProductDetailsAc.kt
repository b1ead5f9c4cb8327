/*
 * Shows a product either as a native page or inside a site-browsing WebView. With a "url" extra,
 * the site WebView is built, and checkSiteUrl runs on each page start and on some page
 * completions: it dims the actions, matches the page against the stored crawl-site list and asks
 * the presenter for product data, and loadSiteProductDetail re-enables the actions. Without it,
 * the product key comes from the deep link's "key" parameter or the PRODUCT_DETAILS_KEY extra.
 * updateProductDetailsUi then fills the native page, or switches to manual entry when no data
 * arrives. The SKU dialogs and the manual form set mType, shoppingCartNum, skuId, reMark and
 * productPrice before addAndBuyProduct calls the presenter, and getAddShopCartRequestParams builds
 * the cart request from those fields. EventBus events update the cart badge, price, SKU text and
 * coupons, and trigger Facebook shares.
 */
package com.lanlelio.android.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.ethanhua.skeleton.SkeletonScreen
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.BaseWebAc
import com.lanlelio.android.mvp.contract.ProductDetailsContract
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.FaceBookShareEvent
import com.lanlelio.android.mvp.evnetbus.RemoveSkuInfoStrEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdatePItemCouponEvent
import com.lanlelio.android.mvp.evnetbus.UpdateProductPriceEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartListEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartQuantityEvent
import com.lanlelio.android.mvp.evnetbus.UpdateSkuInfoStrEvent
import com.lanlelio.android.mvp.model.bean.requestbean.AddShopCartRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CollectProductRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductInfo
import com.lanlelio.android.mvp.presenter.ProductDetailsPresenterImpl
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.BarTextColorUtils
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.EditTextInputFilter
import com.lanlelio.android.utils.GsonUtils
import com.lanlelio.android.utils.ScreenUtils
import com.lanlelio.android.utils.SkuUtils
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.EditProductPriceDialog
import com.lanlelio.android.view.PItemCouponDialog
import com.lanlelio.android.view.PayCouponDialog
import com.lanlelio.android.view.ProductSkuDialog
import com.lanlelio.android.view.ShowImgDialog
import com.lanlelio.android.view.SiteProductDetailSkuDialog
import com.lanlelio.android.view.WarehouseAddressDialog
import com.sivin.Banner
import com.sivin.BannerAdapter

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_productdetails.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

class ProductDetailsAc : BaseWebAc<ProductDetailsPresenterImpl>(), ProductDetailsContract.View, SiteProductDetailSkuDialog.OnSiteDialogClickListener, PItemCouponDialog.OnPayCouponClickListenr, EditProductPriceDialog.OnEditPriceListener {
    /**
     * Creates the presenter and hands it this view.
     */
    override fun getP() = ProductDetailsPresenterImpl().also {
        it.setView(this)
    }

    /**
     * Assigned in initView; addListener registers the share callback with it, and onActivityResult
     * forwards results to it, so both rely on initView having run.
     */
    lateinit var mFaceBookCManager: CallbackManager
    val mFaceBookShareDialog by lazy { ShareDialog(this) }
    val mWarehouseAddressDialog by lazy { WarehouseAddressDialog(this) }

    /**
     * Null means no crawled product data; setData, showSkuDialog and getAddShopCartRequestParams
     * switch between structured and manual ordering on it.
     */
    var mProductDetailsInfo: ProductDetailsResponse? = null
    var showImgDialog: ShowImgDialog? = null
    /**
     * Cached SKU dialog built from one product's data; checkSiteUrl resets it to null so the next
     * site product gets a new one.
     */
    private var mProductSkuDialog: ProductSkuDialog? = null

    /**
     * Initialised only by initWeb, that is, only when a non-empty "url" extra is present; onResume
     * and onPause wrap their access in try/catch for the native mode, where it is never set.
     */
    lateinit var mSiteWebview: WebView
    lateinit var mSiteFrameLayout: FrameLayout
    lateinit var mProSiteProgress: ProgressBar
    lateinit var mSiteTvTitle: TextView

    /**
     * Entries parsed from the SITECRAWCONFIG_LIST preference; it stays empty when that preference
     * holds nothing or fails to parse, and checkSiteUrl then does nothing.
     */
    var mCrawlSites: List<String> = ArrayList()
    private var skuId = ""
    /**
     * Set once product data, or its absence, has been applied; showSkuDialog ignores taps before
     * that, and the 8-second loading check reads it.
     */
    var isInit = false
    private var reMark = ""
    /**
     * 1 means add to cart and 2 means buy now; addAndBuyProduct picks the presenter call from it.
     */
    private var mType = 1
    /**
     * A non-empty value means site-browsing mode. onPageFinished overwrites it with the full
     * current URL, and checkSiteUrl overwrites it with the URL minus its scheme.
     */
    var mSiteUrl: String = ""
    /**
     * Script text from the AD_JS_INTPUTSTREAM extra; loadJsURL runs it on every finished site
     * page.
     */
    private var mRemoveWebsiteAdJsInputStream = ""
    private var mRemoveWebsiteAdJsUrl = ""
    /**
     * Holds CLICK_ALPHA while site actions are enabled and UNCLICK_ALPHA while a site page is
     * being checked; the collect, cart and SKU paths refuse to act unless it equals CLICK_ALPHA.
     */
    var mSiteAlpha = 1f
    var mProductLinkUrl = ""
    var mProductTitle = ""
    var mWebViewTitle = ""
    var isClose = false

    /**
     * Manual-entry dialog used when there is no product data; it is created once and reused across
     * taps.
     */
    private var mSiteProductSkuDialog: SiteProductDetailSkuDialog? = null
    var pItemCouponDialog: PItemCouponDialog? = null
    lateinit var mPayCouponDialog: PayCouponDialog

    /**
     * Number of screens scrolled so far, rounded up; the scroll listener recomputes it.
     */
    var mNumberOfScreen = 1

    val mPageName = "ProductDetail"
    val mPageLinkUrl = "product"
    var mRefere = ""
    /**
     * Reset to the current time by trackEvent after each successful add or buy.
     */
    var mStartSeconds = System.currentTimeMillis()

    var isCollect = false
    var viewLoading: View? = null
    private var editProductPriceDialog: EditProductPriceDialog? = null
    /**
     * Pixel size from ScreenUtils; ints[1] is the divisor in the scroll listener's screen count.
     */
    val ints by lazy {
        ScreenUtils.getScreenPixelSize(this)
    }

    companion object {
        /**
         * These alpha values double as enabled and disabled states: onClick compares mSiteAlpha
         * and the collect button's alpha against CLICK_ALPHA.
         */
        const val CLICK_ALPHA = 1.0f
        const val UNCLICK_ALPHA = 0.5f
    }

    var mShopName: String? = null
    /**
     * Price sent in cart and collect requests; it is set from product data, from
     * UpdateProductPriceEvent or from the manual form.
     */
    private var productPrice = 0.0
    /**
     * Quantity from the SKU dialog, or 1 from manual entry.
     */
    private var shoppingCartNum = 0
    var mThirdId: String? = null
    var mLinkUrl: String? = null
    var mPrice: String? = null
    var mPictureUrl: String? = null
    var msg = ""

    var mTitle: String? = null
    var mShopUrl: String? = null
    var mSiteName: String? = null
    /**
     * Half the display height, set in updateProductDetailsUi; the banner height, the data panel's
     * margin and the title-bar scroll threshold all derive from it.
     */
    var mBannerH = 0

    var mSkeletonScreen: SkeletonScreen? = null

    /**
     * Ties request states to productdetails_multiplestatusview.
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> = MultipleStatusViewTransformer<VT>(productdetails_multiplestatusview)

    override fun initView(savedInstanceState: Bundle?) {
        // onDestroy unregisters, so each registration is paired with one unregister.
        EventBus.getDefault().register(this)
        mFaceBookCManager = CallbackManager.Factory.create()

        // When the preference holds text, it is parsed as a JSON string list; a parse error is
        // printed and leaves mCrawlSites empty.
        if (SpUtils.get("SITECRAWCONFIG_LIST", "").toString().length > 0) {
            try {
                mCrawlSites = Gson().fromJson(SpUtils.get("SITECRAWCONFIG_LIST", "") as String, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mWebViewTitle = intent?.getStringExtra("title") ?: ""
        addOtherAc()
        mSiteUrl = intent?.getStringExtra("url") ?: ""
        // Site mode: initWeb must run first, because mSiteWebview is used right after it.
        // mProSiteProgress is looked up before loadUrl, since the chrome client writes progress
        // into it.
        if (mSiteUrl.length > 0) {
            initWeb()
            productdetail_native_layout.visibility = View.GONE
            productdetail_webview_layout.visibility = View.VISIBLE
            mProSiteProgress = findViewById(R.id.web_site__progress)
            mSiteFrameLayout = findViewById(R.id.web_site_container)
            mSiteTvTitle = (findViewById<TextView>(R.id.web_sitedetail_tv_title)).apply {
                text = mWebViewTitle
            }
            mSiteWebview.loadUrl(mSiteUrl)
            mSiteFrameLayout.addView(mSiteWebview)
            mRemoveWebsiteAdJsInputStream = intent.getStringExtra("AD_JS_INTPUTSTREAM") ?: ""
        } else {
            // Native mode: a deep link's "key" parameter takes precedence over the
            // PRODUCT_DETAILS_KEY extra, and if either is missing the key is empty.
            initLoadingView()
            mProductLinkUrl = if (intent?.data != null) {
                intent?.data?.getQueryParameter("key") ?: ""
            } else {
                intent.getStringExtra("PRODUCT_DETAILS_KEY") ?: ""
            }
            // mWebview is the description WebView that updateProductDetailsUi later fills with the
            // product's introduction HTML.
            productdetails_webview_productdescribe.addView(mWebview)
            loadData()
        }
    }

    override fun addListener() {
        super.addListener()
        // Share results are reported as toasts; a null error shows nothing.
        mFaceBookShareDialog.registerCallback(mFaceBookCManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result?) {
                showToast("facebook分享成功")
            }

            override fun onCancel() {
                showToast("用户取消分享")
            }

            override fun onError(error: FacebookException?) {
                if (null != error) {
                    showToast(ExceptionHandle.handleExceptionMsg(error))
                }
            }
        })
        // Retry reruns the native product-details request.
        productdetails_multiplestatusview.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
            override fun onClick(pos: Int) {
                loadData()
            }
        })
        productdetails_iv_back.setOnClickListener(this)
        productdetails_iv_share.setOnClickListener(this)
        productdetails_ll_selectsku.setOnClickListener(this)
        productdetails_tv_express_fee.setOnClickListener(this)
        productdetails_tv_addshopcart.setOnClickListener(this)
        productdetails_tv_buy.setOnClickListener(this)
        productdetails_ll_shopcart.setOnClickListener(this)
        productdetails_ll_product_collect.setOnClickListener(this)
        productdetail_iv_im.setOnClickListener(this)
        productdetail_ll_double_eleven.setOnClickListener(this)
        web_site_iv_back.setOnClickListener(this)
        web_site_tv_close.setOnClickListener(this)
        web_site_tv_refresh.setOnClickListener(this)
        productdetails_tv_change_price.setOnClickListener(this)
        productdetails_tv_express_warehouse.setOnClickListener(this)
        productdetail_scrollview.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // For example, with ints[1] = 2000 and scrollY = 2500, ceil(4500 / 2000) gives 3;
                // at scrollY 0 the result is 1.
                mNumberOfScreen = Math.ceil((ints[1] + scrollY).toDouble() / ints[1]).toInt()
                // Past the banner plus status-bar height the title bar turns black and shows a
                // title; above that it is transparent and the title is empty.
                if (scrollY > mBannerH + Tool.getStatusBarHeight()) {
                    productdetail_ll_title.setBackgroundColor(resources.getColor(R.color.color_black))
                    productdetail_tv_title.text = "商品详情"
                } else {
                    productdetail_ll_title.background = null
                    productdetail_tv_title.text = ""
                }

            }
        })
    }

    private fun setData() {
        // With crawled data, the SKU dialog collects the choice. Without it, the manual fields are
        // checked in order, and the first empty or invalid one stops the flow with a toast.
        if (mProductDetailsInfo != null) {
            showSkuDialog()
        } else {
            if (productdetails_et_input_name.text.toString().isEmpty()) {
                toast("请输入商品名称")
                return
            }
            val priceStr = productdetails_et_input_price.text.toString()
            if (priceStr.isEmpty()) {
                toast("请输入商品价格")
                return
            }
            // Zero and negative prices are rejected; e.g. "0.00" parses to 0.0 and fails here.
            if (priceStr.toDouble() <= 0) {
                toast("请输入正确的商品价格")
                return
            }
            if (productdetails_et_input_price.text.toString().isEmpty()) {
                toast("请输入商品价格")
                return
            }
            if (productdetails_et_input_sku.text.toString().isEmpty()) {
                toast("请输入尺码、颜色等商品信息")
                return
            }
            // Manual entry always orders a quantity of 1, with mType taken from the tapped button.
            OnSiteDialogClickCallBack(mType, priceStr.toDouble(), productdetails_et_input_name.text.toString(), productdetails_et_input_sku.text.toString(), 1)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.productdetails_tv_addshopcart -> {
                mType = 1
                setData()
            }
            R.id.productdetails_tv_buy -> {
                mType = 2
                setData()
            }
            R.id.productdetails_iv_back -> {
                finish()
            }
            R.id.web_site_iv_back -> {
                if (mSiteWebview.canGoBack()) mSiteWebview.goBack() else finish()
            }
            R.id.web_site_tv_close -> {
                finish()
            }
            R.id.web_site_tv_refresh -> {
                mSiteWebview.reload()
            }
            R.id.productdetails_ll_product_collect -> {
                // Collecting needs both site mode enabled and the button's own alpha at
                // CLICK_ALPHA; updateProductDetailsUi and loadSiteProductDetail dim the button
                // when no data arrived.
                if (mSiteAlpha != CLICK_ALPHA) return
                if (productdetails_ll_product_collect.alpha != CLICK_ALPHA) return
                if (isLogin()) {
                    // Before a cancel the stored fields are cleared, and before an add they are
                    // filled; getCollectProductRequestParams reads them back.
                    if (isCollect) {
                        mTitle = null
                        mLinkUrl = null
                        mPrice = null
                        mPictureUrl = null
                        mShopName = null
                        mShopUrl = null
                        presenter.cancelProductCollect()
                    } else {
                        mTitle = mProductDetailsInfo?.productInfo?.title
                        mLinkUrl = mProductDetailsInfo?.productInfo?.linkUrl
                        mPrice = productPrice.toString()
                        // An empty main picture falls back to the first image, while a null main
                        // picture leaves mPictureUrl null, because a null length does not equal 0.
                        mPictureUrl = if (mProductDetailsInfo?.productInfo?.productImageInfo?.mainPicUrl?.length == 0) {
                            mProductDetailsInfo?.productInfo?.productImageInfo?.images?.get(0) ?: null
                        } else {
                            mProductDetailsInfo?.productInfo?.productImageInfo?.mainPicUrl ?: null
                        }
                        mShopName = mProductDetailsInfo?.productInfo?.shopInfo?.name
                        mShopUrl = mProductDetailsInfo?.productInfo?.shopInfo?.name
                        presenter.addProductCollect()
                    }
                } else {
                    forward(LoginActivity::class.java)
                }
            }
            R.id.productdetails_iv_share -> {
                shareDialog()
            }
            R.id.productdetails_tv_change_price -> {
                // The price-edit dialog opens only when price reasons exist. It is built on the
                // first tap with those reasons and then reused.
                if (mProductDetailsInfo?.mPriceReasonsResponse?.ReasonModels != null && mProductDetailsInfo?.mPriceReasonsResponse?.ReasonModels!!.size > 0) {
                    if (editProductPriceDialog == null) {
                        editProductPriceDialog = EditProductPriceDialog(this@ProductDetailsAc, mProductDetailsInfo?.mPriceReasonsResponse?.ReasonModels).apply {
                            this.setOnEditPriceListener(this@ProductDetailsAc)
                        }
                    }
                    if (!editProductPriceDialog!!.isShowing) {
                        editProductPriceDialog?.showPop(v)
                    }
                }
            }
            R.id.productdetails_tv_express_warehouse -> {
                mWarehouseAddressDialog.show()
            }
            R.id.productdetail_ll_double_eleven -> {
                pItemCouponDialog?.show()
            }
            R.id.productdetail_iv_im -> {
                // Passes the product link, shop name and title; all three are null before data
                // loads.
                intentService(mProductDetailsInfo?.productInfo?.linkUrl, mProductDetailsInfo?.productInfo?.shopInfo?.name, mProductDetailsInfo?.productInfo?.title)
            }
            R.id.productdetails_ll_shopcart -> {
                // The cart cannot be opened while a site page is being checked; a logged-out user
                // is sent to login.
                if (mSiteAlpha != CLICK_ALPHA) return
                if (isLogin()) {
                    forward(ShopCartAc::class.java)
                } else {
                    forward(LoginActivity::class.java)
                }
            }
            R.id.productdetails_tv_express_fee -> {
                forward(CostEstimateAc::class.java)
            }
            R.id.productdetails_ll_selectsku -> {
                // The SKU row always opens the dialog in add-to-cart mode.
                mType = 1
                showSkuDialog()
            }
            else -> {
            }
        }
    }

    private fun shareDialog() {
        // Missing fields become empty strings; the share link is built from mProductLinkUrl, the
        // same as the Facebook share below.
        var pShopName = mProductDetailsInfo?.productInfo?.shopInfo?.name ?: ""
        var pTitle = mProductDetailsInfo?.productInfo?.title ?: ""
        var pImgUrl = mProductDetailsInfo?.productInfo?.productImageInfo?.mainPicUrl ?: ""
        val shareUrl = "https://h5.shop.example/pitem/?key=${mProductLinkUrl}"
        Tool.shareDialog(this, pShopName, pTitle, pImgUrl, shareUrl)
    }

    fun loadData() {
        presenter.loadProductDetails(mProductLinkUrl)
    }

    /**
     * 加载数据，初始化视图
     */
    override fun updateProductDetailsUi(productDetailsInfo: ProductDetailsResponse?) {
        // Stops the loading GIF as soon as a response arrives, unless the activity is already
        // destroyed.
        if (!Tool.isActivityDestroy(this@ProductDetailsAc)) {
            viewLoading?.apply {
                GlideApp.with(this@ProductDetailsAc).clear(findViewById<ImageView>(R.id.loading_productdetail_view_iv_gif))
            }
        }
        // isInit is set before any branching, so showSkuDialog accepts taps even when the response
        // is null; it then uses the manual site dialog.
        isInit = true
        mProductDetailsInfo = productDetailsInfo
        productdetails_multiplestatusview.showContent()
        if (productDetailsInfo != null) {
            productdetails_banner_tv_index.visibility = View.VISIBLE
            productdetails_show_data.visibility = View.VISIBLE
            productdetails_ll_selectsku.visibility = View.VISIBLE
            productdetails_no_data_tips.visibility = View.GONE
            productdetails_ll_input_name.visibility = View.GONE
            productdetails_ll_input_price.visibility = View.GONE
            productdetails_ll_input_sku.visibility = View.GONE
            if (null != productDetailsInfo.productInfo?.productImageInfo?.mainPicUrl) {
                var bannerUrl = productDetailsInfo.productInfo?.productImageInfo?.mainPicUrl
                if (bannerUrl != null && !bannerUrl.startsWith("http")) {
                    bannerUrl = "http:" + bannerUrl
                }
                productDetailsInfo.productInfo?.productImageInfo?.mainPicUrl = bannerUrl
            }
            productdetails_banner_tv_index.background = resources.getDrawable(R.drawable.productdetails_index_border)
            mThirdId = productDetailsInfo.productInfo?.productId ?: ""
            mSiteName = productDetailsInfo.productInfo?.platformInfo?.name ?: ""
            productPrice = productDetailsInfo.productInfo?.productPriceInfo?.price ?: 0.0

            val wm = window.windowManager
            val display = wm.defaultDisplay
            // Example: a display 1920 pixels high gives mBannerH = 960, and the banner becomes 960
            // plus the status-bar height tall.
            mBannerH = display.height / 2
            productdetails_banner.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerH + Tool.getStatusBarHeight())
            // With an empty image list, the main picture is added so the banner still has one
            // page; a null list stays null, and setBannerData then does nothing.
            if (0 >= (productDetailsInfo.productInfo?.productImageInfo?.images?.size ?: 0)) {
                productDetailsInfo.productInfo?.productImageInfo?.images?.add(productDetailsInfo.productInfo?.productImageInfo?.mainPicUrl ?: "")
            }
            setBannerData(productDetailsInfo.productInfo?.productImageInfo?.images)

            val relativeParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The data panel starts 30 px above the banner's bottom edge, so the two overlap
            // slightly.
            relativeParams.setMargins(0, mBannerH + Tool.getStatusBarHeight() - 30, 0, 0)
            productdetails_ll_data.layoutParams = relativeParams

            // A missing platform or title throws NullPointerException at this point.
            Tool.setTagText(productDetailsInfo.productInfo?.platform
                    ?: throw NullPointerException(), productdetails_tv_title, productDetailsInfo.productInfo?.title
                    ?: throw NullPointerException())
            productdetails_tv_sales_volume.text = "0"
            // The price-change link is hidden for platform 28 and shown for every other value.
            productdetails_tv_change_price.visibility = if (28 == productDetailsInfo.productInfo?.platform) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // A non-empty price range is shown instead of the single price.
            if ((productDetailsInfo.productInfo?.productPriceInfo?.priceRange?.length ?: 0) > 0) {
                productdetails_tv_price.text = "¥" + productDetailsInfo.productInfo?.productPriceInfo?.priceRange
            } else {
                productdetails_tv_price.text = getString(R.string.rmb_X, productDetailsInfo.productInfo?.productPriceInfo?.price)
            }

            if (null != productDetailsInfo.productInfo?.freightInfo) productdetails_tv_express_fee.text = "国内运费：" + getString(R.string.rmb_X, productDetailsInfo.productInfo?.freightInfo?.price)
            var introduce = ""
            // Description images become a run of img tags, with the same http: fix applied to
            // each; without images, the text description is used and must not be null.
            if ((productDetailsInfo.productInfo?.productDescInfo?.descImages?.size ?: 0) > 0) {
                productDetailsInfo.productInfo?.productDescInfo?.descImages?.forEach {
                    var url = it
                    if (!url.startsWith("http")) {
                        url = "http:" + url
                    }
                    introduce += "<img src=\"${url}\" />"
                }
            } else {
                introduce = productDetailsInfo.productInfo?.productDescInfo?.description
                        ?: throw NullPointerException()
            }
            if (introduce.isEmpty()) {
                productdetails_tv_productdescribe.visibility = View.GONE
            } else {
                productdetails_tv_productdescribe.visibility = View.VISIBLE
            }
            mWebview?.loadDataWithBaseURL(null, loadHtmlData(introduce), "text/html", "utf-8", null)
            productdetails_webview_explain?.apply {
                settings.javaScriptEnabled = true
                settings.textZoom = 100
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }?.loadUrl("file:///android_asset/da.html")

            // Collect state is requested only for logged-in users.
            if (isLogin()) {
                presenter.getProductIsCollect()
            }
        } else {
            // No data: the manual name, price and detail fields appear, the price input is limited
            // by EditTextInputFilter(2), and the collect button is dimmed.
            productdetails_banner.background = resources.getDrawable(R.drawable.pic_details_goods_default)
            productdetails_no_data_tips.visibility = View.VISIBLE
            productdetails_ll_input_name.visibility = View.VISIBLE
            productdetails_ll_input_price.visibility = View.VISIBLE
            productdetails_ll_input_sku.visibility = View.VISIBLE
            productdetails_banner_tv_index.visibility = View.GONE
            productdetails_show_data.visibility = View.GONE
            productdetails_ll_selectsku.visibility = View.GONE
            productdetails_et_input_price.filters = arrayOf<InputFilter>(EditTextInputFilter(2))
            if (!isFinishing) {
                // The same wait-for-layout loop as the cashback dialog: it re-posts every 3000 ms
                // until the decor view has a size, then shows the purchase-mode alert once.
                mHandler.post(object : Runnable {
                    override fun run() {
                        if (window.decorView != null && window.decorView.width > 0 && window.decorView.height > 0) {
                            alert {
                                title = "您已进入【购货模式】"
                                message = "点击您要购买的项目后，点击加购物车或一件代发。若您更倾向于自己购买，请从地址栏或首页进入您要购买的网站！"
                            }.show()
                            mHandler.removeCallbacks(this)
                        } else {
                            mHandler.postDelayed(this, 3000)
                        }
                    }
                })
            }
            productdetails_ll_product_collect.alpha = UNCLICK_ALPHA
        }
    }

    fun setBannerData(bannerModelList: List<String>?) {
        if (bannerModelList != null) {
            // bindTips blanks the banner's own tip and writes the 1-based position over the list
            // size into the index label; e.g. the second of five images shows "2/5".
            productdetails_banner.setBannerAdapter(object : BannerAdapter<String>(bannerModelList) {
                override fun bindTips(tv: TextView, bannerModel: String, position: Int) {
                    tv.text = ""
                    productdetails_banner_tv_index.text = "${position + 1}/${bannerModelList.size}"
                }

                // Images get the same http: prefix fix as the description, and Glide is not
                // started once the activity is destroyed.
                override fun bindImage(imageView: ImageView, bannerModel: String, position: Int) {
                    var url = bannerModel
                    if (!url.startsWith("http")) {
                        url = "http:" + url
                    }

                    if (!Tool.isActivityDestroy(this@ProductDetailsAc)) {
                        GlideApp.with(this@ProductDetailsAc)
                                .load(url)
                                .apply(RequestOptions()
                                        .placeholder(R.drawable.pic_details_goods_default)
                                        .centerCrop())
                                .transition(DrawableTransitionOptions().crossFade())
                                .into(imageView)
                    }

                }
            })
            productdetails_banner.setOnBannerItemClickListener(object : Banner.OnBannerItemClickListener {
                override fun onItemClick(index: Int) {
                    startShowImgAc(bannerModelList)
                }
            })
        }
    }

    private fun startShowImgAc(imglist: List<String>) {
        // The image dialog is created once with the first list it receives and then reused.
        if (showImgDialog == null) {
            showImgDialog = ShowImgDialog(this@ProductDetailsAc, imglist, 0)
        }
        if (!showImgDialog!!.isShowing) {
            showImgDialog!!.showPop(productdetails_multiplestatusview)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadEvent(event: BaseEvent) {
        if (event is UpdateShopCartQuantityEvent) {
            showShopCartNum(event.quantity)
        } else if (event is UpdatePItemCouponEvent) {
            presenter.loadPitemCouponList()
        } else if (event is FaceBookShareEvent) {
            // The Facebook share uses the same product link as shareDialog, together with the
            // loaded product's title, shop name and main picture.
            val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://h5.shop.example/pitem/?key=${mProductLinkUrl}"))
                    .setQuote(mProductDetailsInfo?.productInfo?.title)
                    .setContentTitle(mProductDetailsInfo?.productInfo?.shopInfo?.name)
                    .setContentDescription(mProductDetailsInfo?.productInfo?.title)
                    .setImageUrl(Uri.parse(mProductDetailsInfo?.productInfo?.productImageInfo?.mainPicUrl))
                    .build()
            mFaceBookShareDialog.show(content)
        } else if (event is UpdateProductPriceEvent) {
            // An edited price replaces productPrice, so later cart and collect requests carry it.
            productPrice = event.price
            productdetails_tv_price.text = getString(R.string.rmb_X, event.price)
            hideKeyDown()
        } else if (event is UpdateSkuInfoStrEvent) {
            productdetails_tv_selectsku.text = "已选：" + event.skuMsg
        } else if (event is RemoveSkuInfoStrEvent) {
            // Removes the SKU text and all quotes and spaces from the label; if only the "已选："
            // prefix is left, the label is cleared.
            productdetails_tv_selectsku.text = productdetails_tv_selectsku.text.toString().replace(event.skuStr, "").replace("\"", "").replace(" ", "").trim()
            if (productdetails_tv_selectsku.text == "已选：") {
                productdetails_tv_selectsku.text = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending handler callbacks are dropped so the purchase-mode alert loop stops here.
        mHandler.removeCallbacksAndMessages(null)
        if (!Tool.isActivityDestroy(this@ProductDetailsAc)) {
            (GlideApp.with(this@ProductDetailsAc).onDestroy())
        }
        check1688()
        EventBus.getDefault().unregister(this)
        // In site mode the WebView is blanked, its history and cache are cleared, and it is
        // detached from its parent before destroy.
        if (mSiteUrl.length > 0) {
            mSiteWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mSiteWebview.clearHistory()
            mSiteWebview.clearCache(true)
            (mSiteWebview.parent as ViewGroup).let {
                it.removeView(mSiteWebview)
            }
            mSiteWebview.destroy()
        }
    }

    private fun showSkuDialog() {
        // Nothing happens until data has been applied and site actions are enabled.
        if (isInit && mSiteAlpha == CLICK_ALPHA) {
            if (null != this@ProductDetailsAc.mProductDetailsInfo) {
                if (null == mProductSkuDialog) {
                    mProductSkuDialog = ProductSkuDialog(this@ProductDetailsAc, mProductDetailsInfo?.mPriceReasonsResponse?.ReasonModels)
                    mProductSkuDialog?.setData(SkuUtils().SkuResolve(mProductDetailsInfo), object : ProductSkuDialog.Callback {
                        // Stores the quantity (0 if null), SKU id and remark from the selection,
                        // then adds or buys according to mType; a logged-out user is sent to login
                        // instead.
                        override fun onAdded(info: ProductInfo) {//add or buy callback
                            if (isLogin()) {
                                shoppingCartNum = info.quantity ?: 0
                                skuId = info.skuInfo?.skuId ?: ""
                                reMark = info?.remark ?: ""
                                productdetails_tv_selectsku.text = info.skuDescriptionInfo
                                addAndBuyProduct()
                            } else {
                                forward(LoginActivity::class.java)
                            }
                        }
                    })
                }
                // mType is passed on every show, so one dialog serves both add and buy; the price
                // is set after the dialog is shown.
                mProductSkuDialog?.showDialog(mType, productdetails_multiplestatusview)
                mProductSkuDialog?.setProductPrice(productPrice)
            } else {
                // Without product data, the site dialog collects manual details and answers
                // through OnSiteDialogClickCallBack.
                if (null == mSiteProductSkuDialog) {
                    mSiteProductSkuDialog = SiteProductDetailSkuDialog(this@ProductDetailsAc)
                }
                mSiteProductSkuDialog?.setOnSiteDialogClickListener(this@ProductDetailsAc)
                mSiteProductSkuDialog?.showDialog(mType)
            }
        }
    }

    private fun addAndBuyProduct() {
        if (mType == 1) {
            presenter.addShopCart()
        } else {
            presenter.generateByProduct()
        }
    }

    fun showShopCartNum(shopCartNum: Int) {
        // Zero or negative counts leave the badge unchanged; this method never hides it.
        if (shopCartNum > 0) {
            productdetails_tv_shopcart_num.visibility = View.VISIBLE
            productdetails_tv_shopcart_num.text = shopCartNum.toString()
        }
    }

    override fun generateByProductSuccess(preOrderId: String) {
        // Restarts the timing before opening the pre-order screen with the id the presenter
        // supplied.
        trackEvent()
        val intent = Intent(this, PreOrderAc::class.java)
        intent.putExtra("PREORDER_ID", preOrderId)
        forward(intent)
    }

    override fun addShopCartSuccess() {
        BuriedPointUtil.addToCar()

        // After an add, the cart count is refreshed and other cart lists are told to reload
        // through UpdateShopCartListEvent.
        presenter.getShopCartCount()
        showToast("加入成功")
        EventBus.getDefault().post(UpdateShopCartListEvent())
        trackEvent()
    }

    override fun getLayoutId(): Int = R.layout.activity_productdetails

    fun getAddShopCartRequestParams(): AddShopCartRequest {
        return AddShopCartRequest().apply {
            // Without crawled data, the request is flagged manual and carries the typed title.
            // With data, it carries the platform as Source, the product id and the chosen SKU id.
            if (null == mProductDetailsInfo) {
                ProductLinkUrl = mProductLinkUrl
                Quantity = shoppingCartNum
                ProductTitle = mProductTitle
                Price = productPrice
                Memo = reMark
                IsManual = true
            } else {
                ProductLinkUrl = mProductDetailsInfo?.productInfo?.linkUrl
                Quantity = shoppingCartNum
                Source = mProductDetailsInfo?.productInfo?.platform.toString()
                ProductId = mProductDetailsInfo?.productInfo?.productId
                this.SkuId = this@ProductDetailsAc.skuId
                ProductTitle = mProductDetailsInfo?.productInfo?.title
                Price = productPrice
                Memo = reMark
            }
        }
    }

    fun getCollectProductRequestParams(): CollectProductRequest {
        // mThirdId fills two successive fields; the other values are the ones onClick set just
        // before addProductCollect, with the current productPrice.
        return CollectProductRequest(CollectProductRequest.ProductInfoBean(
                mLinkUrl,
                mPictureUrl,
                productPrice.toString(),
                mShopName,
                mShopUrl,
                mSiteName,
                mThirdId,
                mThirdId,
                mTitle))
    }

    override fun onResume() {
        // In native mode, mSiteWebview was never initialised, so this access throws and is caught.
        try {
            with(mSiteWebview) {
                resumeTimers()
                onResume()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onResume()
        // Cart count and collect state are refreshed on every resume for a logged-in user, for
        // instance after returning from the login screen.
        if (isLogin()) {
            presenter.getShopCartCount()
            presenter.getProductIsCollect()
        }
        BarTextColorUtils.transparentStatusBar(this)
        GlideApp.with(this).resumeRequests()
    }

    override fun onPause() {
        try {
            with(mSiteWebview) {
                pauseTimers()
                onPause()
            }
        } catch (e: Exception) {
        }
        super.onPause()
        // Image requests are paused in the background and resumed in onResume.
        if (!Tool.isActivityDestroy(this)) GlideApp.with(this).pauseAllRequests()
    }

    override fun onStop() {
        super.onStop()
        if (!Tool.isActivityDestroy(this)) GlideApp.with(this).onStop()
    }


    override fun checkProductIsCollect(isCollect: Boolean) {
        this.isCollect = isCollect
        if (isCollect) {
            productdetails_iv_product_collect.setImageResource(R.mipmap.icon_xiangqing_sc)
        } else {
            productdetails_iv_product_collect.setImageResource(R.mipmap.icon_xiangqing_sc_un)
        }
    }

    override fun updateCouponDetail(couponListResponse: CouponListResponse) {
        // A non-empty coupon list shows the coupon bar and creates the dialog once, replacing its
        // data on later calls; an empty or null list hides the bar.
        if ((couponListResponse.CouponList?.size ?: 0) > 0) {
            productdetail_ll_double_eleven.visibility = View.VISIBLE
            if (null == pItemCouponDialog) {
                pItemCouponDialog = PItemCouponDialog(this@ProductDetailsAc, couponListResponse.CouponList, "优惠券").apply {
                    setOnPayCouponClickListenr(this@ProductDetailsAc)
                }
            } else {
                pItemCouponDialog?.setNewData(couponListResponse.CouponList)
            }
        } else {
            productdetail_ll_double_eleven.visibility = View.GONE
        }

        couponListResponse.CouponList?.let {
            if (it.isEmpty()) return@let
            // Example: AchieveAmount 100 and Amount 10 give "满100减10"; a second line appears only
            // when there are at least two coupons.
            productdetail_tv_double_eleven_maxdiscounts.text = "满" + it.get(0).AchieveAmount + "减" + it.get(0).Amount

            if (it.size >= 2) {
                productdetail_tv_double_eleven_maxdiscounts2.visibility = View.VISIBLE
                productdetail_tv_double_eleven_maxdiscounts2.text = "满" + it.get(1).AchieveAmount + "减" + it.get(1).Amount
            } else {
                productdetail_tv_double_eleven_maxdiscounts2.visibility = View.GONE
            }
        }
    }

    override fun updateUserReceiveCoupon(pos: Int) {
        // Marks the claimed coupon's row, using the pos passed through onCouponClick.
        pItemCouponDialog?.setItemChecked(pos)
    }

    override fun addProductCollect(isSuccess: Boolean) {
        // State changes only on success; a failure leaves the icon and isCollect as they were.
        if (isSuccess) {
            showToast("收藏成功")
            EventBus.getDefault().post(UpdateMineDataEvent())
            isCollect = true
            productdetails_iv_product_collect.setImageResource(R.mipmap.icon_xiangqing_sc)
        }
    }

    override fun cancelProductCollect(isSuccess: Boolean) {
        if (isSuccess) {
            showToast("取消收藏")
            EventBus.getDefault().post(UpdateMineDataEvent())
            isCollect = false
            productdetails_iv_product_collect.setImageResource(R.mipmap.icon_xiangqing_sc_un)
        }
    }

    private fun loadJsURL(webview: WebView?) {
        // Runs the stored script in the page as a javascript: URL.
        webview?.loadUrl("javascript:" + mRemoveWebsiteAdJsInputStream)
    }

    /**
     * 初始化webview 跳转
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        // Created in code, then added to mSiteFrameLayout in initView; onDestroy removes it from
        // its parent and destroys it.
        mSiteWebview = WebView(this)
        mSiteWebview.settings.javaScriptEnabled = true
        mSiteWebview.settings.setSupportZoom(true)
        mSiteWebview.settings.domStorageEnabled = true
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val densityDpi = dm.densityDpi
        mSiteWebview.settings.run {
            // Zoom follows the exact density value: 240, DENSITY_XHIGH and DENSITY_TV use FAR, 120
            // uses CLOSE, and 160 or any other value uses MEDIUM.
            if (densityDpi == 240)
                defaultZoom = WebSettings.ZoomDensity.FAR
            else if (densityDpi == 160)
                defaultZoom = WebSettings.ZoomDensity.MEDIUM
            else if (densityDpi == 120)
                defaultZoom = WebSettings.ZoomDensity.CLOSE
            else if (densityDpi == DisplayMetrics.DENSITY_XHIGH)
                defaultZoom = WebSettings.ZoomDensity.FAR
            else if (densityDpi == DisplayMetrics.DENSITY_TV)
                defaultZoom = WebSettings.ZoomDensity.FAR
            else
                defaultZoom = WebSettings.ZoomDensity.MEDIUM
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "UTF-8"
            javaScriptCanOpenWindowsAutomatically = true
            // Site pages are always fetched fresh rather than from cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

        mSiteWebview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every page start checks whether the new URL belongs to a crawl site.
                checkSiteUrl(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Keeps the full URL, with its scheme, and then injects the script.
                mSiteUrl = url ?: ""
                loadJsURL(view)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Certificate errors always cancel the load.
                handler?.cancel()
            }

            // http and https links load in this WebView; any other scheme is dropped, because true
            // is always returned.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
                    view?.loadUrl(url)
                }
                return true
            }
        }
        mSiteWebview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    // URLs containing either fragment are checked once more when loading reaches
                    // 100%.
                    if ((view?.url ?: "").contains(".xiu.")) {
                        checkSiteUrl(view?.url)
                    } else if ((view?.url ?: "").contains(".vsigo.")) {
                        checkSiteUrl(view?.url)
                    }
                    if (mProSiteProgress != null) mProSiteProgress.visibility = View.GONE
                } else if (mProSiteProgress != null) {
                    mProSiteProgress.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    private fun checkSiteUrl(url: String?) {
        if (mCrawlSites.isNotEmpty()) {
            Log.e("ccccccccccccc", GsonUtils.getInstance().toJson(mCrawlSites))
            // A page change first dims the actions and forgets the previous product, so old data
            // cannot be ordered until loadSiteProductDetail enables them again.
            mSiteAlpha = UNCLICK_ALPHA
            mProductSkuDialog = null
            mProductDetailsInfo = null
            initActionBtn(UNCLICK_ALPHA)
            mSiteUrl = url ?: ""
            if (mSiteUrl.startsWith("http://")) {
                mSiteUrl = mSiteUrl.replace("http://", "")
            } else if (mSiteUrl.startsWith("https://")) {
                mSiteUrl = mSiteUrl.replace("https://", "")
            }
            for (item in mCrawlSites) {
                var tempItem = item
                // For this one entry a detail-page path is appended, so only that host's detail
                // pages match, not the whole host.
                if (tempItem == "h5.m.taobao.com") tempItem = "$tempItem/awp/core/detail.htm"
                // A match, by substring or by strMatches, takes the WebView's current URL (with
                // scheme) as the product link and requests its details.
                if (mSiteUrl.contains(tempItem) || strMatches(mSiteUrl, tempItem)) {
                    check1688()
                    mProductLinkUrl = mSiteWebview.url ?: ""
                    presenter.loadSiteProductDetails(mProductLinkUrl)
                }
            }
        }
    }

    private fun check1688() {
        // Only clears the clipboard; it runs before a site lookup, when the lookup result arrives,
        // and in onDestroy.
        clearClipboard()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // In site mode, Back walks the WebView's history before leaving the activity.
        if (mSiteUrl.length > 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSiteWebview.canGoBack()) {
                mSiteWebview.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun loadSiteProductDetail(productDetailsInfo: ProductDetailsResponse?) {
        check1688()
        // Handles a site lookup result: it re-enables the actions, stores the data and sets
        // isInit; null data keeps collecting dimmed, which leaves only manual ordering through the
        // site dialog.
        mSiteAlpha = CLICK_ALPHA
        initActionBtn(CLICK_ALPHA)
        mProductDetailsInfo = productDetailsInfo
        isInit = true

        if (productDetailsInfo != null) {
            mThirdId = productDetailsInfo.productInfo?.productId ?: ""
            mSiteName = productDetailsInfo.productInfo?.platformInfo?.name ?: ""
            productPrice = productDetailsInfo?.productInfo?.productPriceInfo?.price ?: 0.0
            if (isLogin()) {
                presenter.getProductIsCollect()
            }
        } else {
            productdetails_ll_product_collect.alpha = UNCLICK_ALPHA
        }
    }

    /**
     * @params productName 商品名称
     * @params productMemo 商品备注
     * @params quantity    商品数量
     */
    override fun OnSiteDialogClickCallBack(type: Int, price: Double, productName: String?, productMemo: String?, quantity: Int) {
        // Stores the manual entry where getAddShopCartRequestParams reads it, then adds or buys if
        // logged in; otherwise it opens login and does not retry the action afterwards.
        shoppingCartNum = quantity
        mProductTitle = productName ?: ""
        productPrice = price
        reMark = productMemo ?: ""
        mType = type
        if (isLogin()) {
            addAndBuyProduct()
        } else {
            forward(LoginActivity::class.java)
        }
    }

    fun initActionBtn(alpha: Float) {
        productdetails_tv_addshopcart.alpha = alpha
        productdetails_tv_buy.alpha = alpha
        // onClick also checks this alpha before collecting, so dimming it blocks the action.
        productdetails_ll_product_collect.alpha = alpha
        productdetails_ll_shopcart.alpha = alpha
    }

    fun trackEvent() {
        // Resets the start time to now after a successful add or buy.
        mStartSeconds = System.currentTimeMillis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the Facebook callback manager, so the share callback registered in
        // addListener is called.
        mFaceBookCManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onEditPrice(price: Double) {
    }

    override fun onCouponClick(listItem: CouponListResponse.CouponItemInfo?, pos: Int) {
        // A null coupon item sends an empty code; pos lets updateUserReceiveCoupon mark the right
        // row.
        presenter.userReceiveCoupon(listItem?.CouponCode ?: "", pos)
    }

    fun initLoadingView() {
        viewLoading = View.inflate(this, R.layout.layout_loading_productdetail, null)
        viewLoading?.apply {
            // 8 秒后仍未加载完成时停止加载动画
            findViewById<ImageView>(R.id.loading_productdetail_view_iv_gif).postDelayed({
                // updateProductDetailsUi clears the GIF earlier when data arrives; this delayed
                // check only acts when isInit is still false.
                if (!isInit && !Tool.isActivityDestroy(this@ProductDetailsAc)) {
                    GlideApp.with(this@ProductDetailsAc).clear(findViewById<ImageView>(R.id.loading_productdetail_view_iv_gif))
                }
            }, 8000)
            if (!Tool.isActivityDestroy(this@ProductDetailsAc)) {
                GlideApp.with(this@ProductDetailsAc)
                        .asDrawable()
                        .load(R.drawable.loading_gif1)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(findViewById<ImageView>(R.id.loading_productdetail_view_iv_gif))
            }
            // The inflated loading view replaces the content of the status view until showContent
            // runs in updateProductDetailsUi.
            productdetails_multiplestatusview.showLoading(this, MultipleStatusView.DEFAULT_LAYOUT_PARAMS)
        }
    }


    /**
     * 加载视图切换为gif动画
     */
    class InitLoadingViewRunnable(private val root: View, private val activity: Activity) :Runnable{
        /**
         * Swaps in loading_gif2, hides the first text view and shows the second; it does nothing
         * once the activity is destroyed.
         */
        override fun run() {
            if (!Tool.isActivityDestroy(activity)){
                GlideApp.with(activity)
                        .asDrawable()
                        .load(R.drawable.loading_gif2)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(root.findViewById<ImageView>(R.id.loading_productdetail_view_iv_gif))//ImageView 加载gif
                (root.findViewById<ImageView>(R.id.loading_productdetail_view_tv1_gif)).visibility = View.GONE
                (root.findViewById<ImageView>(R.id.loading_productdetail_view_tv2_gif)).visibility = View.VISIBLE
            }
        }
    }

    class UpdateProductDetailsUiAlert :(AlertBuilder<DialogInterface>) -> Unit{
        /**
         * Fills an Anko alert with the capture-failure message; both buttons only dismiss it.
         */
        override fun invoke(p1: AlertBuilder<DialogInterface>) {
            p1.apply {
                title = "商品信息抓取失败"
                message = "暂时无法显示商品款式详情价格等信息，需要购买的话请自行填写商品价格，并且填写必要的订购信息（如款式颜色等），采购确认无误后便会下单购买。"
                positiveButton("我知道了"){
                    it.dismiss()
                }
                negativeButton("不再提示"){
                    it.dismiss()
                }
            }
        }

    }

    class StringListTypeToken :TypeToken<List<String>>()

}
