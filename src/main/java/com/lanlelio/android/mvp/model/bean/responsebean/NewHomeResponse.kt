/*
 * Models the home-screen response: ad entries, a topic section, and hot-sell and special-offer
 * sections, plus per-row fields used when an instance is shown as one list row. Through
 * MultiItemEntity, getItemType hands mItemType to the list adapter, which picks a row layout from
 * it. Every constructor parameter has a default. Kotlin therefore emits a no-arg constructor, so
 * JSON keys that are absent keep these defaults instead of becoming null.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.widget.FrameLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewHomeResponse(
        val AdvertInfos: List<AdvertInfo>? = emptyList(),
        val appTopic: TopicInfo? = TopicInfo(),
        val appHotsell: HotsellOrSpecialOfferInfo? = HotsellOrSpecialOfferInfo(),
        val appSpecialOffer: HotsellOrSpecialOfferInfo? = HotsellOrSpecialOfferInfo(),
        val mItemType: Int = 1,
        val mIsShowMore: Boolean = false,
        val mTitle: String = "",//每一项的标题
        val mProductId: Long = 0,
        val mItemDatas: List<BaseData> = ArrayList() //集合数据

) : Serializable, MultiItemEntity {

    /**
     * With no explicit value this returns 1, which equals ITEM_TYPE_CONTENT_GLOBALHOT.
     */
    override fun getItemType(): Int {
        return mItemType
    }

    /**
     * Values expected in mItemType; types 2 and 3 only appear when a caller passes them.
     */
    companion object {
        const val ITEM_TYPE_CONTENT_GLOBALHOT = 1//全球热销
        const val ITEM_TYPE_CONTENT_ACTIVE_BANNER = 2
        const val ITEM_TYPE_CONTENT_CATEGORY = 3//品类经营
    }

    /**
     * A section wrapper: DataList carries the items, TotalRecord their count, and DataDetail
     * section metadata.
     */
    data class TopicInfo(
            val DataList: TopicDataInfo? = TopicDataInfo(),
            val TotalRecord: Int? = 0,
            val DataDetail: HomeDataDetailResponse? = HomeDataDetailResponse()
    ) : BaseData() {

        /**
         * The item list sits under the JSON key "1", so Gson fills TopicDataInfoName from that
         * key.
         */
        data class TopicDataInfo(
                @SerializedName("1")
                var TopicDataInfoName: ArrayList<DataListItem>? = ArrayList()
        ) : BaseData() {
            /**
             * Carries the same data fields as the hot-sell item, plus Title, Alt and a mutable
             * layoutParams for its view.
             */
            data class DataListItem(
                    var layoutParams: FrameLayout.LayoutParams? = null,
                    val Id: Int = 0,
                    var OriginalId: Int = 0,
                    var Name: String? = null,
                    var Path: String? = null,
                    var Url: String? = null,
                    var Description: String? = null,
                    var Price: Double? = 0.0,
                    var OriginalPrice: Double? = 0.0,
                    var Enable: Boolean? = false,
                    var CreateBy: String? = null,
                    var CreateTime: String? = null,
                    var ModifyBy: String? = null,
                    var ModifyTime: String? = null,
                    var Title: String? = null,
                    var Alt: String? = null
            ) : BaseData()
        }
    }

    data class HotsellOrSpecialOfferInfo(
            val DataList: DataListInfo? = DataListInfo(),
            val TotalRecord: Int? = 0,
            val DataDetail: HomeDataDetailResponse? = HomeDataDetailResponse()
    ) : BaseData() {

        /**
         * The same pattern as the topic section, but the items are read from the JSON key "2".
         */
        data class DataListInfo(
                @SerializedName("2")
                var DataListInfoName: ArrayList<DataListItem>? = ArrayList()
        ) : BaseData() {

            data class DataListItem(
                    val Id: Int = 0,
                    var OriginalId: Int = 0,
                    var Name: String? = null,
                    var Path: String? = null,
                    var Url: String? = null,
                    var Description: String? = null,
                    var Price: Double? = 0.0,
                    var OriginalPrice: Double? = 0.0,
                    var Enable: Boolean? = false,
                    var CreateBy: String? = null,
                    var CreateTime: String? = null,
                    var ModifyBy: String? = null,
                    var ModifyTime: String? = null
            ) : BaseData()

        }

    }

    /**
     * The string fields default to "", yet they stay nullable, because an explicit JSON null can
     * still be stored.
     */
    data class AdvertInfo(
            val AdvertType: Int = 0,
            val Content: String? = "",
            val DetailTitle: String? = "",
            val Id: Int = 0,
            val ImageUrl: String? = "",
            val MappingId: Int = 0,
            val Name: String? = ""
    ) : BaseData()
}
