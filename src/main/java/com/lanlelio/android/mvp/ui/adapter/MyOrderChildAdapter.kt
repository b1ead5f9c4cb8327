/*
 * Binds each product line of an order detail into one item_myorder_child row: image, product id,
 * title, SKU text, price, quantity, remark, tags and an optional type icon. The nested ViewHolder
 * looks up the row's views once, and convert fills them on every bind. Each optional section is
 * explicitly shown or hidden, because recycled holders keep the previous row's visibility.
 * Sensitive tags get their own inner RecyclerView, laid out with a wrapping flexbox.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.view.OrderProductTagTextView

import org.jetbrains.anko.imageResource

/**
 * orderType is fixed for the whole adapter and defaults to 0; only the value 3 turns on the type
 * icon in convert.
 */
class MyOrderChildAdapter(
        val orderType: Int = 0,
        data: List<MyOrderDetailsResponse.OrderInfo.OrderProductInfos.ProductInfo> = emptyList()
) :
        BaseQuickAdapter<MyOrderDetailsResponse.OrderInfo.OrderProductInfos.ProductInfo, MyOrderChildAdapter.ViewHolder>(R.layout.item_myorder_child, data) {
    /**
     * Holds the row's view references, looked up once when the row is inflated, so convert does
     * not search the view tree on every bind.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val imImg: ImageView = view.findViewById(R.id.item_myorder_child_iv_img)
        val ivOrderTypeIcon: ImageView = view.findViewById(R.id.item_myorder_child_iv_ordertype_icon)
        val tvTitle: TextView = view.findViewById(R.id.item_myorder_child_tv_title)
        val tvSkuInfo: TextView = view.findViewById(R.id.item_myorder_child_tv_skuPropertiesText)

        val tvPrice: TextView = view.findViewById(R.id.item_myorder_child_tv_price)
        val tvNum: TextView = view.findViewById(R.id.item_myorder_child_tv_number)
        val tvReMark: TextView = view.findViewById(R.id.item_myorder_child_tv_remark)

        val tvProductId: TextView = view.findViewById(R.id.item_myorder_child_tv_product_id)
        val orderProductTag: OrderProductTagTextView = view.findViewById(R.id.item_myorder_child_orderproducttag)
        val mLL: LinearLayout = view.findViewById(R.id.item_myorder_child_ll_SensitiveTags)
        val mRecyclerView: RecyclerView = view.findViewById(R.id.item_myorder_child_recyclerview_SensitiveTags)

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun convert(holder: ViewHolder, item: MyOrderDetailsResponse.OrderInfo.OrderProductInfos.ProductInfo) {
        val mRecyclerView = holder.mRecyclerView
        val mLL = holder.mLL
        // A null or empty list hides the whole tag container. Otherwise a new FlexboxLayoutManager
        // and a new tag adapter are created on each bind, replacing whatever the recycled row held
        // before.
        if (item.SensitiveTags == null || item.SensitiveTags.isEmpty()) {
            mLL.visibility = View.GONE
        } else {
            val flexboxLayoutManager = FlexboxLayoutManager(mContext)
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP//按正常方向换行
            flexboxLayoutManager.flexDirection = FlexDirection.ROW //主轴为水平方向，起点在左端
            flexboxLayoutManager.alignItems = AlignItems.CENTER //交叉轴居中对齐
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START//左对齐
            mRecyclerView.layoutManager = flexboxLayoutManager
            mRecyclerView.adapter = OrderProductSensitiveTagsAdapter(item.SensitiveTags)
            mLL.visibility = View.VISIBLE

        }


        // The placeholder and the error image are the same default drawable. The image is
        // center-cropped first and then given 15 px rounded corners. With DiskCacheStrategy.NONE,
        // nothing is written to disk, so the image is fetched again when it is not held in memory.
        val options = RequestOptions().placeholder(R.drawable.pic_home_goods_default)
                .error(R.drawable.pic_home_goods_default)
                .transforms(CenterCrop(), RoundedCorners(15))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        GlideApp.with(mContext)
                .load(item.ImageUrl)
                .apply(options)
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.imImg)
        holder.tvProductId.text = "商品ID:" + item.ProductId
        holder.tvTitle.text = item.Title
        holder.tvSkuInfo.text = item.SkuPropertiesText
        // The price is formatted through the rmb_X string resource, with SkuPrice as its format
        // argument.
        holder.tvPrice.text = mContext.getString(R.string.rmb_X, item.SkuPrice)
        holder.tvNum.text = "x" + item.Quantity

        // The icon is hidden by default and shown only when orderType is 3.
        holder.ivOrderTypeIcon.visibility = View.GONE
        if (orderType == 3) {
            holder.ivOrderTypeIcon.visibility = View.VISIBLE
            // ProductType 1 and 2 each select a drawable. Any other value sets resource 0, which
            // clears the image while the view stays visible.
            when (item.ProductType) {
                1 -> holder.ivOrderTypeIcon.imageResource = R.drawable.icon_dai
                2 -> holder.ivOrderTypeIcon.imageResource = R.drawable.icon_zhuan
                else -> holder.ivOrderTypeIcon.imageResource = 0
            }
        }
        // Both a null and an empty Memo go to the else branch, because the safe call yields null
        // and null == true is false. The text is also cleared there, so a recycled row shows no
        // old remark.
        if (item.Memo?.isNotEmpty() == true) {
            holder.tvReMark.text = "备注：" + item.Memo
            holder.tvReMark.visibility = View.VISIBLE
        } else {
            holder.tvReMark.text = ""
            holder.tvReMark.visibility = View.GONE
        }
        // init is called only with a non-empty TagTexts list; a null or empty list just hides the
        // tag view.
        if (item.TagTexts == null || item.TagTexts.isEmpty()) {
            holder.orderProductTag.visibility = View.GONE
        } else {
            holder.orderProductTag.init(item.TagTexts)
            holder.orderProductTag.visibility = View.VISIBLE
        }

    }
}
