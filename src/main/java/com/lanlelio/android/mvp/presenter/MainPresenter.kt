/*
 * Loads the home screen's data and hands each result to MainActivity through the view's callbacks.
 * Each load is an independent Rx request that applies the shared scheduler transformer and reports
 * errors as toasts. The URL action rules and the crawl-site configuration work differently: if
 * their requests fail, they fall back to JSON files in the assets, so the view still gets data.
 * The crawl-site data goes through setCrawlSitesData. It collects the host entries into the shared
 * mCrawlSites list, then replaces many plain hosts with path patterns before the view gets the
 * final list.
 */
package com.lanlelio.android.mvp.presenter

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.MainContract
import com.lanlelio.android.mvp.model.MainModel
import com.lanlelio.android.mvp.model.bean.requestbean.CollectMsgOpenRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BoxBannerBean
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SiteDetailConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UrlActionRuleBean
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.AppUtils
import com.lanlelio.android.utils.GetJsonDataUtil
import com.lanlelio.android.utils.GsonUtils
import com.lanlelio.android.utils.SpUtils
import com.ta.utdid2.device.UTDevice
import java.util.LinkedList

/**
 * 首页逻辑处理
 */
class MainPresenter : BasePresenter<MainActivity, MainModel>(), MainContract.Presenter {

    /**
     * 初始化数据
     */
    fun initData() {
        // The three requests start one after another, but they can finish in any order.
        loadBoxBanner()
        //加载loadUrlActionRule
        this.loadUrlActionRule()
        //加载抓取网站配置数据
        this.loadSiteDetailCrawConfig()
    }

    override fun loadWebSiteReg() {
    }

    override fun loadMainMenu(typeId: String) {
        model.getMainMenuRequest(typeId)
                .compose(SchedulersCompat.commonTransformerA<MainMenuResponse>())
                .subscribe(object : RxSubscribe<MainMenuResponse>() {
                    override fun call(result: MainMenuResponse) {
                        // A null DataList or a null image list counts as size 0, so the menu is
                        // simply not shown.
                        val size = result.DataList?.FrontImageDetailList?.size ?: 0
                        if (size > 0) {
                            val frontImageDetailList = result.DataList?.FrontImageDetailList
                            // Only the first image detail is shown, and only when the list has at
                            // least one entry.
                            view.showMainMenu(frontImageDetailList?.get(0)!!)
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun loadUrlActionRule() {
        model.gettUrlActionRule()
                .compose(SchedulersCompat.commonTransformerA<LinkedList<UrlActionRuleBean>>())
                .subscribe(object : RxSubscribe<LinkedList<UrlActionRuleBean>>() {
                    override fun call(result: LinkedList<UrlActionRuleBean>) {
                        view.saveUrlActionRule(result)
                    }

                    override fun error(e: Throwable) {
                        //读取assets 中数据加载
                        val urlRuleDatas = GetJsonDataUtil.getJson(view, "urlactionrule.json")
                        val gson = Gson()
                        // TypeToken keeps the generic element type, so Gson builds
                        // UrlActionRuleBean items instead of untyped maps.
                        val type = object : TypeToken<LinkedList<UrlActionRuleBean>>() {}.type
                        val result: LinkedList<UrlActionRuleBean> = gson.fromJson<LinkedList<UrlActionRuleBean>>(urlRuleDatas, type)
                        view.saveUrlActionRule(result)
                    }
                })
    }

    override fun loadBoxBanner() {
        model.getBoxBanner()
                .compose(SchedulersCompat.commonTransformerA<BoxBannerBean>())
                .subscribe(object : RxSubscribe<BoxBannerBean>() {
                    override fun call(result: BoxBannerBean) {
                        // A banner with a null or blank image source is dropped, and showBoxBanner
                        // is not called.
                        if (result.BoxBannerInfo?.ImageSrc.isNullOrBlank()) {
                            return
                        }
                        view.showBoxBanner(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun loadLocationInfo() {
        // The request body is built by the view, and a success only notifies the view. The
        // response content is not read.
        model.getLocationInofRequest(view.getUpLoadClientInfoRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<Any>() {
                    override fun call(result: Any) {
                        view.locationSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun loadShopCartNum() {
        model.getShopCartNum()
                .compose(SchedulersCompat.commonTransformerA<ShopCartCountResponse>())
                .subscribe(object : RxSubscribe<ShopCartCountResponse>() {
                    override fun call(result: ShopCartCountResponse) {
                        view.showShopCartNum(result.ProductKindQuantity)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    /**
     * One request object is reused across calls, and each call overwrites its fields.
     */
    val collectMsgOpenRequest = CollectMsgOpenRequest()

    fun CollectMsgOpen(mMsgId: String) {
        // If data is null, none of the fields are set, but the request is still sent.
        collectMsgOpenRequest.data?.msgId = mMsgId
        // The string template turns whatever SpUtils stores under "UUID" into text, with "" as the
        // default.
        collectMsgOpenRequest.data?.userId = "${SpUtils.get("UUID", "")}"
        collectMsgOpenRequest.data?.deviceCode = UTDevice.getUtdid(view.applicationContext)
        RetrofitManager.getService().collectMsgOpen(collectMsgOpenRequest)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<Any>() {
                    // The result and any error are both ignored, so this report never affects the
                    // UI.
                    override fun call(result: Any) {
                    }

                    override fun error(e: Throwable) {
                    }
                })
    }

    /**
     *
     * 加载网站配置爬取数据
     */
    override fun loadSiteDetailCrawConfig() {
        model.getSiteDetailCrawConfigRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<List<SiteDetailConfigResponse>>() {
                    override fun call(result: List<SiteDetailConfigResponse>) {
                        // 当前请求成功
                        Log.e("cccccccccccccc", GsonUtils.getInstance().toJson(result))
                        setCrawlSitesData(result)
                    }

                    override fun error(e: Throwable) {
                        // 当前请求失败
                        //读取assets 中数据加载
                        val urlRuleDatas = GetJsonDataUtil.getJson(view, "crawlrule.json")
                        val gson = Gson()
                        val type = object : TypeToken<List<SiteDetailConfigResponse>>() {}.type
                        val result: List<SiteDetailConfigResponse> = gson.fromJson(urlRuleDatas, type)
                        setCrawlSitesData(result)
                    }
                })
    }

    /**
     * The list is shared, public state. setCrawlSitesData rebuilds it on each call.
     */
    val mCrawlSites: LinkedList<String> = LinkedList()
    private fun setCrawlSitesData(result: List<SiteDetailConfigResponse>) {
        // Clearing first means a second load replaces the earlier entries and does not add to
        // them.
        mCrawlSites.clear()
        for (mData in result) {
            // Configurations whose crawlSites is null or empty add nothing, so an empty result
            // leaves the list empty.
            if (mData.crawlSites != null && !mData.crawlSites.isEmpty())
            mCrawlSites.addAll(mData.crawlSites)
        }
        //mCrawlSites 的数据保存
        view.saveWebSiteReg(mCrawlSites)


        // After the raw host list goes to saveWebSiteReg, the same list is rewritten.
        // LinkedList.remove deletes only the first matching entry and does nothing when the entry
        // is missing, and add appends to the end. So every pattern below is always appended,
        // whether or not its host was in the data. For example, a list holding one plain host that
        // is paired below gets that entry removed and a pattern such as ".../goods-(\\d+?).html"
        // added at the tail. In most patterns the parenthesised group captures the id part of a
        // product URL.
        mCrawlSites.remove("m.1688.com")
        mCrawlSites.add("m.1688.com/offer/(\\d+).html")
        mCrawlSites.remove("m.suning.com")
        mCrawlSites.add("m.suning.com/product/\\d+?/(\\d+?).html")
        mCrawlSites.remove("touch.m.dangdang.com") //当当
        mCrawlSites.remove("www.yaofang.cn")
        mCrawlSites.remove("www.yaofang.com")
        mCrawlSites.remove("m.yaofang.cn")
        mCrawlSites.remove("m.yaofang.com")
        mCrawlSites.add("www.yaofang.cn/goods-(\\d+?).html")
        mCrawlSites.add("www.yaofang.com/goods-(\\d+?)-(\\d+?).html")
        mCrawlSites.add("m.yaofang.cn/index\\?gid=(\\d+)")
        mCrawlSites.add("m.yaofang.com/index/(\\d+)")
        // Some hosts are removed and replaced by two patterns, one per URL shape. Others, such as
        // the one removed at 293, are dropped with no replacement.
        mCrawlSites.remove("111.com.cn")
        mCrawlSites.remove("m.111.com.cn")
        mCrawlSites.add("111.com.cn/(\\d+?).html")
        mCrawlSites.add("m.111.com.cn/item/(.*)?")
        mCrawlSites.remove("x.com.cn")
        mCrawlSites.add("x.com.cn-(.*)?.htm")

        mCrawlSites.add("x.com.cn/product/(.*)?.htm")

        mCrawlSites.remove("m.vancl.com")//凡客诚品
        mCrawlSites.add("m.vancl.com/Style/Index/\\d+")
        mCrawlSites.remove("kede.com") //珂德网
        mCrawlSites.remove("mkede.com")
        mCrawlSites.remove("kede.com")
        // Here the pattern captures two groups: the text before the final slash and the page name.
        mCrawlSites.add("kede.com(.*?)/(.*?).html") //珂德网 这个要正则
        mCrawlSites.remove("m.china-pub.com")
        mCrawlSites.add("m.china-pub.com=(\\d{1,10})")
        mCrawlSites.remove("m.vip.com") //唯品会


        mCrawlSites.add("m.vip.com/product-\\d+?-(\\d+?).html")
        mCrawlSites.remove("easeeyes.com") //海蜜仕眼镜
        mCrawlSites.remove("m.easeeyes.com")
        // Both capitalisations are added as separate entries, so each is kept as its own pattern.
        mCrawlSites.add("m.easeeyes.com/product")
        mCrawlSites.add("m.easeeyes.com/Product")
        mCrawlSites.remove("vsigo.cn") //vsigo 服装订制
        mCrawlSites.add("m.vsigo.cn/item")
        mCrawlSites.remove("letao.com") //乐淘网
        mCrawlSites.remove("fk.letao.com")
        mCrawlSites.remove("new.letao.com")
        mCrawlSites.add("fk.letao.com/h-pd-")
        mCrawlSites.remove("h5.jumei.com") //聚美优品
        mCrawlSites.add("h5.jumei.com/product/detail")
        mCrawlSites.remove("no5.com.cn") //5号美妆网
        mCrawlSites.remove("www.no5.com.cn")
        mCrawlSites.remove("m.no5.com.cn")
        mCrawlSites.add("m.no5.com.cn/product/")
        mCrawlSites.add("www.no5.com.cn/product/")
        mCrawlSites.remove("xiu.com") //秀
        mCrawlSites.remove("www.xiu.com")
        mCrawlSites.remove("mobile.xiu.com")
        mCrawlSites.add("mobile.xiu.com/#/product/")
        mCrawlSites.add("www.xiu.com/#/product/")
        mCrawlSites.remove("book.kongfz.com") //孔夫子旧书网
        mCrawlSites.remove("mbook.kongfz.com") //孔夫子旧书网
        mCrawlSites.remove("m.kongfz.com")
        // Four patterns cover one site's URL forms. Three of them capture the second run of
        // digits, and the item form captures the digits after item/.
        mCrawlSites.add("book.kongfz.com/\\d+/(\\d+)/")
        mCrawlSites.add("m.kongfz.com/\\d+/(\\d+)/")
        mCrawlSites.add("m.kongfz.com/item/(\\d+)/")
        mCrawlSites.add("mbook.kongfz.com/\\d+/(\\d+)/")
        mCrawlSites.remove("app.yugyg.com") //育学园
        mCrawlSites.remove("www.yugyg.com")
        mCrawlSites.add("www.yugyg.com/goods/spu/\\d+")
        mCrawlSites.add("www.yugyg.com/goods/sku/\\d+")
        mCrawlSites.add("app.yugyg.com/spu\\d+/")
        mCrawlSites.add("app.yugyg.com/sku\\d+/")
        mCrawlSites.add("app.yugyg.com/h5GoodsDetailController/goGoodsDetail")

        //更新web view 的规则
        view.updateSiteDetailsCrawConfig(mCrawlSites)
    }


    /**
     * 检测版本更新
     */
    override fun checkVersion() {
        // The installed version name is sent, and the view decides what to show from the response.
        val versionName = AppUtils.getVerName(view)
        model.checkVersionRequest(versionName)
                .compose(SchedulersCompat.commonTransformerA<CheckVersionResponse>())
                .subscribe(object : RxSubscribe<CheckVersionResponse>() {
                    override fun call(result: CheckVersionResponse) {
                        // 当前请求成功
                        view.updateVersionDialog(result)
                    }

                    override fun error(e: Throwable) {
                        // 当前请求失败
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
