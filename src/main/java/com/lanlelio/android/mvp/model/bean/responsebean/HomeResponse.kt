/*
 * Models the home screen response and also serves as one row of a multi-type list. The four
 * nullable lists hold the response sections, and the m-prefixed fields describe a single row.
 * getItemType reports mItemType, which should be one of the four companion constants and defaults
 * to the hot-topic kind. Every nested entry type extends BaseData, so any of them fits in
 * mItemDatas.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Each section list may be null but defaults to empty, so both cases need handling.
 */
data class HomeResponse(
        val AdvertInfos: List<AdvertInfo>? = listOf(),
        val CategoryInfos: List<CategoryInfo>? = listOf(),
        val GlobalHotTopics: List<GlobalHotTopic>? = listOf(),
        val TopicInfos: List<TopicInfo>? = listOf(),
        val mItemType: Int = ITEM_TYPE_CONTENT_GLOBALHOT,
        val mIsShowMore: Boolean = false,
        val mTitle: String = "",
        val mProductId : Long = 0,
        val mItemDatas: List<BaseData> = arrayListOf()
) : Serializable, MultiItemEntity {

    data class AdvertInfo(
            val AdvertType: Int = 0,
            val Content: String? = "",
            val DetailTitle: String? = "",
            val Id: Int = 0,
            val ImageUrl: String? = "",
            val MappingId: Int = 0,
            val Name: String? = ""
    ) : BaseData()

    data class CategoryInfo(
            val Id: Long = 0,
            val Name: String? = "",
            val ProductInfos: List<ProductInfo>? = listOf(),
            val Remark: String? = ""
    ) : BaseData() {

        /**
         * layoutParams is a mutable var, so it can be assigned after parsing, and it still takes
         * part in equals and hashCode.
         */
        data class ProductInfo(
                var layoutParams: FrameLayout.LayoutParams? = null,
                val Id: Int = 0,
                val ImageUrl: String? = "",
                val PartId: Int = 0,
                val Price: Double = 0.0,
                val ProductId: String? = "",
                val ProductName: String? = "",
                val ProductUrl: String? = ""
        ) : BaseData()
    }

    /**
     * Both layout-parameter vars can be set after construction, and both count in data-class
     * equality.
     */
    data class GlobalHotTopic(
            var contentlayoutParams: ViewGroup.MarginLayoutParams? = null,
            var ivlayoutParams: RelativeLayout.LayoutParams? = null,
            val Value: String? = "",
            val Type: Int = 0,
            val ImageUrl: String? = "",
            val Name: String? = ""
    ) : BaseData()

    /**
     * Link and PartInfos default to a new Any(), which compares by identity, so two default-built
     * TopicInfo values are not equal.
     */
    data class TopicInfo(
            val AddTime: String? = "",
            val AdvImageUrl: String? = "",
            val BeginTime: String? = "",
            val DeleteFlag: Boolean = false,
            val Enable: Int = 0,
            val EndTime: String? = "",
            val Id: Long = 0,
            val ImageUrl: String? = "",
            val Link: Any? = Any(),
            val ModifyBy: String? = "",
            val ModifyTime: String? = "",
            val Name: String? = "",
            val PCEnable: Int = 0,
            val PartInfos: Any? = Any(),
            val Rank: Int = 0,
            val Remark: String? = "",
            val SortBy: Int = 0,
            val SubImageUrl: String? = "",
            val TypeId: String? = ""
    ) : BaseData()

    /**
     * These values, 1 to 4, are what mItemType should hold.
     */
    companion object {
        /**
         * 热点
         */
        const val ITEM_TYPE_CONTENT_GLOBALHOT = 1
        /**
         * 活动轮播
         */
        const val ITEM_TYPE_CONTENT_ACTIVE_BANNER = 2
        /**
         * 品类+商品
         */
        const val ITEM_TYPE_CONTENT_CATEGORY = 3
        /**
         * 二级标题
         */
        const val ITEM_TYPE_TEXT_HEADER = 4
    }

    /**
     * A multi-type adapter reads this to choose a layout, so HomeResponse(mItemType =
     * ITEM_TYPE_TEXT_HEADER) reports 4.
     */
    override fun getItemType(): Int = mItemType
}
