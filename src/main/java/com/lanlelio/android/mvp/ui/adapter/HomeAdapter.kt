/*
 * Binds a home feed list with two row types, picking a layout and a bind method from each holder's
 * view type. A hot-sell/special-offer row fills two auto-scrolling banners, and each banner page
 * shows up to two items in a two-column grid. A topic row fills a horizontal list plus a "more"
 * label. The adapter keeps the last bound pair of banners, so goScroll and pauseScroll act only on
 * that row. setWebSiteJsContent stores ad-removal script data and enables the type 13 branch of
 * startTopticActivity.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.startJsWebViewAc
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.mvp.ui.activity.ProductTopticAc
import com.lanlelio.android.view.bannar.AdvertBanner
import com.lanlelio.android.view.bannar.AdvertBannerAdapter

class HomeAdapter(data: ArrayList<NewHomeResponse> = arrayListOf()) :
    BaseMultiItemQuickAdapter<NewHomeResponse, BaseViewHolder>(data) {

    /**
     * Becomes true only in setWebSiteJsContent and never goes back to false; until then, type 13
     * links take the generic web view path.
     */
    var isWebSiteJsLoad = false
    var mRemoveWebsiteAdJsIntputStream:String="" //去广告js代码
    /**
     * Sent with the script content as the AD_JS_URL extra when a type 13 link opens.
     */
    var mRemoveWebsiteAdJsUrl:String=""


    //globalhot view
    private var viewFlipperA: AdvertBanner? = null
    /**
     * Both banners are overwritten on every global hot bind, so they always refer to the row bound
     * most recently.
     */
    private var viewFlipperB: AdvertBanner? = null

    init {
        //add item type
        addItemType(NewHomeResponse.ITEM_TYPE_CONTENT_GLOBALHOT, R.layout.item_home_globalhot)
        // The item types must match the type each NewHomeResponse reports, or convert
        // binds nothing for that row.
        addItemType(NewHomeResponse.ITEM_TYPE_CONTENT_ACTIVE_BANNER, R.layout.item_home_activebanner)
    }


    override fun convert(holder: BaseViewHolder, item: NewHomeResponse?) {
        // Registered before the type dispatch, so rows of every type report taps on this id
        // through the adapter's child click listener.
        holder.addOnClickListener(R.id.item_home_head_tv_more)
        // A view type outside these two branches gets only the child click listener above.
        when (holder.itemViewType) {
            NewHomeResponse.ITEM_TYPE_CONTENT_GLOBALHOT -> {
                convertGlobalHotContent(holder, item)
            }
            NewHomeResponse.ITEM_TYPE_CONTENT_ACTIVE_BANNER -> {
                convertActiveBannerContent(holder, item)
            }
        }
    }


    /**
     * home active banner content
     */
    fun convertActiveBannerContent(holder: BaseViewHolder, item: NewHomeResponse?) {
        // Any exception thrown here is swallowed, which leaves the row partly bound with whatever
        // was set before the failure.
        try {
            val recyclerView = holder.getView<RecyclerView>(R.id.item_home_activebanner_recyclerview)
            holder.setText(R.id.item_home_activebanner_title , item?.appTopic?.DataDetail?.Name)
            val tvMore = holder.getView<TextView>(R.id.item_home_activebanner_tv_more)
            tvMore.text = item?.appTopic?.DataDetail?.Description
            // A new layout manager and adapter are created on each bind and replace any left on a
            // recycled holder.
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // If the topic list is null, an empty list is used, so the click listeners and adapter
            // below are still set for this holder.
            val activeBannerAdapter = HomeActiveBannerAdapter(item?.appTopic?.DataList?.TopicDataInfoName ?: arrayListOf())
            // Omits type, so it defaults to 0 and startTopticActivity opens the generic web view.
            activeBannerAdapter.setOnItemClickListener { _, _, position ->
                run {
                    startTopticActivity(
                        activeBannerAdapter.getItem(position)?.Name,
                        activeBannerAdapter.getItem(position)?.Url
                    )
                }
            }

            // Uses the topic's own detail Name and Url, again with the default type 0.
            tvMore.setOnClickListener {
                startTopticActivity(
                    item?.appTopic?.DataDetail?.Name,
                    item?.appTopic?.DataDetail?.Url
                )
            }

            recyclerView.adapter = activeBannerAdapter

        } catch (e: Exception) {
        }

    }


    /**
     * home global hot conntent
     * @param holder RecyclerView  item
     * @param item HomeResponse
     */
    fun convertGlobalHotContent(holder: BaseViewHolder, item: NewHomeResponse?) {
        try {
            holder.setText(R.id.tv_title_a, item?.appHotsell?.DataDetail?.Name)
            holder.setText(R.id.tv_hint_title_a, item?.appHotsell?.DataDetail?.Description)
            viewFlipperA = holder.getView(R.id.view_globalhot_flipper_a)
            // Type 1 marks the hot-sell banner and type 2 the special-offer banner; both are
            // passed on to HomeGlobalHotAdapter.
            setGlobalHotContent(1, item?.appHotsell?.DataList?.DataListInfoName, viewFlipperA!!)

            holder.setText(R.id.tv_title_b, item?.appSpecialOffer?.DataDetail?.Name)
            holder.setText(R.id.tv_hint_title_b, item?.appSpecialOffer?.DataDetail?.Description)
            viewFlipperB = holder.getView(R.id.view_globalhot_flipper_b)
            setGlobalHotContent(2, item?.appSpecialOffer?.DataList?.DataListInfoName, viewFlipperB!!)
            // Starts both banners after every global hot bind.
            goScroll()
        } catch (e: Exception) {
        }
    }

    private fun setGlobalHotContent(
        type: Int,
        dataList: ArrayList<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem>?,
        viewFlipper: AdvertBanner
    ) {
        // Each inner list is one banner page.
        val bannerData =
            arrayListOf<ArrayList<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem>>()
        //group the items two per banner page
        var j = -1
        // Runs once per element but advances j by two, so later passes stop at the guard. For 5
        // items the pages are [0,1], [2,3] and [4], and the 4th and 5th passes return early. A
        // null list gives no pages.
        dataList?.forEachIndexed { _, _ ->
            run {
                if (j >= dataList.size - 1) {
                    return@forEachIndexed
                }
                val arrTempData =
                    arrayListOf<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem>()
                // Null items are skipped, so a page whose slots hold only nulls is still added,
                // but empty.
                dataList[++j]?.let { arrTempData.add(it) }
                //add item count 2
                if (++j <= dataList.size - 1) {
                    dataList[j]?.let { arrTempData.add(it) }
                }

                bannerData.add(arrTempData)
            }
        }
        setBannerData(type, viewFlipper, bannerData)
    }

    private fun setBannerData(
        type: Int,
        advertBanner: AdvertBanner,
        data: ArrayList<ArrayList<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem>>?
    ) {
        if (data != null) {
            advertBanner.setBannerAdapter(object :
                AdvertBannerAdapter<ArrayList<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem>>(
                    data
                ) {

                // Called per banner page and builds a fresh grid adapter each time, filled with
                // that page's items.
                override fun bindView(
                    view: RecyclerView?,
                    t: ArrayList<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem>?,
                    pos: Int
                ) {
                    val layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    view?.layoutParams = layoutParams
                    view?.layoutManager = GridLayoutManager(mContext, 2)
                    val hotAdapter = HomeGlobalHotAdapter(type)
                    hotAdapter.setOnItemClickListener { _, _, position ->
                        run {
                            // Opens product details with the tapped item's Url, or an empty string
                            // when the Url is null.
                            val intent = Intent(mContext, ProductDetailsAc::class.java)
                            intent.putExtra(
                                "PRODUCT_DETAILS_KEY",
                                hotAdapter.getItem(position)?.Url ?: ""
                            )
                            mContext.startActivity(intent)
                        }

                    }
                    view?.adapter = hotAdapter

                    if (t != null) {
                        hotAdapter.replaceData(t)
                    }
                }

                // Left empty, so the banner sets no tip text.
                override fun bindTips(
                    tv: TextView?,
                    t: ArrayList<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem>?,
                    pos: Int
                ) {
                }
            })
        }
    }

    /**
     * start Scroll
     */
    fun goScroll() {
        // Both banners must exist, so this does nothing until a global hot row has been bound.
        if (viewFlipperA != null && viewFlipperB != null) {
            viewFlipperA!!.goScroll()
            viewFlipperB!!.goScroll()
        }
    }

    /**
     * stop Scroll
     */
    fun pauseScroll() {
        if (viewFlipperA != null && viewFlipperB != null) {
            viewFlipperA!!.pauseScroll()
            viewFlipperB!!.pauseScroll()
        }
    }

    //按类型打开专题页、去广告网页或网页
    fun startTopticActivity(title: String?, value: String? = "", type:Int=0, imageUrl:String?="" ) {
        // Type 1 opens the topic page with value as the topic id.
        if (type== 1) {
            val intent = Intent(mContext, ProductTopticAc::class.java)
            intent.putExtra("title", title)
            intent.putExtra("PRODUCT_TOPTIC_ID",value)
            intent.putExtra("IMG_URL",imageUrl)
            mContext.startActivity(intent)
        }else if (type== 13&&isWebSiteJsLoad) {
            val intent=Intent(mContext,ProductDetailsAc::class.java)
            intent.putExtra("url",value)
            intent.putExtra("title",title)
            intent.putExtra("AD_JS_INTPUTSTREAM",mRemoveWebsiteAdJsIntputStream)
            intent.putExtra("AD_JS_URL",mRemoveWebsiteAdJsUrl)
            mContext.startActivity(intent)
        }else if (type== 6){
            mContext.startJsWebViewAc(title ?: "", value ?: "",  type)
        }else {
            mContext.startJsWebViewAc(title ?: "", value ?: "",  type)
        }
    }


    /**
     * May be called with no arguments, which still sets the flag but stores empty script content
     * and URL.
     */
    fun setWebSiteJsContent(jsStream:String="",jsUrl:String="") {
        isWebSiteJsLoad=true
        mRemoveWebsiteAdJsIntputStream=jsStream
        mRemoveWebsiteAdJsUrl=jsUrl
    }


}
