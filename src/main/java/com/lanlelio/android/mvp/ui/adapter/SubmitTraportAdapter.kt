/*
 * Binds a multi-type list of shipping options, delivery notes and product rows for an order
 * submission screen, choosing one of five layouts from each item's type. convert routes each row
 * to a binder method that fills views from the row's item. The binders for the shipping-name,
 * description and shipping-fee rows open one shared dialog, each time with a fresh title and
 * content. Fold state lives on the items: the fold row flips the isFold flag of the rows above it
 * and redraws, and the title and product-list binders turn that flag into visibility.
 * Checked-state changes reach the host through OnSpecialCheckedListener, which must be set first.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import com.lanlelio.android.view.OrderProductTagTextView
import com.lanlelio.android.view.TransportExplainDialog
import com.scwang.smartrefresh.layout.util.DensityUtil

import org.jetbrains.anko.imageResource

class SubmitTraportAdapter(data: ArrayList<SubmitTraportLogistiscsListResponse> = ArrayList())
    : BaseMultiItemQuickAdapter<SubmitTraportLogistiscsListResponse, BaseViewHolder>(data) {
    var padding_10: Int = DensityUtil.dp2px(10f)
    /**
     * Converted from dp to pixels once, at construction; setViewVisibility applies it as the left
     * and right margin of a row that is shown.
     */
    var margin_15: Int = DensityUtil.dp2px(15f)
    /**
     * Built on first click, not at construction, and reused by every click handler, so each
     * handler sets the title and content again before showPop.
     */
    val mTransportExplainDialog by lazy {
        TransportExplainDialog(mContext)
    }

    /**
     * Registers one layout per item type; the item's own type value picks which layout a row
     * inflates.
     */
    init {
        addItemType(SubmitTraportLogistiscsListResponse.ITEM_TYPE_LOGISTICS, R.layout.item_submittraport_type_logistics)
        addItemType(SubmitTraportLogistiscsListResponse.ITEM_TYPE_DESCRIPTION, R.layout.item_submittraport_type_description)
        addItemType(SubmitTraportLogistiscsListResponse.ITEM_TYPE_PRODUCT_TITLE, R.layout.item_submittraport_type_prodcut_title)
        addItemType(SubmitTraportLogistiscsListResponse.ITEM_TYPE_PRODUCT_LIST, R.layout.item_submittraport_type_prodcut_list)
        addItemType(SubmitTraportLogistiscsListResponse.ITEM_TYPE_FOLD_PRODUCT, R.layout.item_submittraport_type_fold_prodcut)
    }

    /**
     * Types not listed here get no binding, so their views keep whatever they last showed.
     */
    override fun convert(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse?) {
        when (holder.itemViewType) {
            SubmitTraportLogistiscsListResponse.ITEM_TYPE_LOGISTICS -> {
                convertLogisticsName(holder, item)
            }
            SubmitTraportLogistiscsListResponse.ITEM_TYPE_DESCRIPTION -> {
                convertProductDescription(holder, item)
            }
            SubmitTraportLogistiscsListResponse.ITEM_TYPE_PRODUCT_TITLE -> {
                convertProductDetailTitle(holder, item)
            }
            SubmitTraportLogistiscsListResponse.ITEM_TYPE_PRODUCT_LIST -> {
                convertProductDetailList(holder, item)
            }
            SubmitTraportLogistiscsListResponse.ITEM_TYPE_FOLD_PRODUCT -> {
                convertFoldProduct(holder, item)
            }
        }
    }

    //转化物流名字
    fun convertLogisticsName(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse?) {
        // The doubt icon is shown only when packageNum is 1 or less; a null item or count counts
        // as 0 and shows it, while 2 hides it.
        holder.setVisible(R.id.item_submittraport_type_logistics_tv_name_doubt,!(((item?.packageNum) ?: 0) > 1))
        //设置运送说明点击事件
        holder.setOnClickListener(R.id.item_submittraport_type_logistics_tv_name_doubt, View.OnClickListener {
            mTransportExplainDialog.setTitleText("运送说明")
            mTransportExplainDialog.setContentText(item?.mDeliveryDesc)
            mTransportExplainDialog.showPop(it)
        })
        //设置运送说明点击事件
        holder.setOnClickListener(R.id.item_submittraport_type_logistics_tv_name, View.OnClickListener {
            mTransportExplainDialog.setTitleText("运送说明")
            mTransportExplainDialog.setContentText(item?.mDeliveryDesc)
            mTransportExplainDialog.showPop(it)
        })
        //去掉物流名称的首字符
        holder.setText(R.id.item_submittraport_type_logistics_tv_name, item?.mLogisticsName?.substring(1))
        val mOrderProductTagTextView = holder.getView<OrderProductTagTextView>(R.id.item_submittraport_type_logistics_orderproducttagtext)
        // Null heavy or sensitive flags are passed as false, and the tag view decides its own
        // visibility from them.
        val visibility = mOrderProductTagTextView.getTraportProductTags(item?.IsHeavy
                ?: false, item?.IsSensitive ?: false)
        mOrderProductTagTextView.visibility = visibility
        // The row click itself is not handled here; addOnClickListener hands it to the adapter's
        // child-click listener, which the host supplies.
        if (item?.isChecked ?: false) {//运输选择框是否选中
            holder.getView<ImageView>(R.id.item_submittraport_type_logistics_cb).imageResource = R.mipmap.icon_check
        } else {
            holder.getView<ImageView>(R.id.item_submittraport_type_logistics_cb).imageResource = R.mipmap.icon_uncheck
        }
        //点击事件
        holder.addOnClickListener(R.id.item_submittraport_type_logistics_ll)
    }

    //转化运送说明
    fun convertProductDescription(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse?) {
        val recyclerView = holder.getView<RecyclerView>(R.id.item_submittraport_type_description_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // mItemDatas must hold delivery-detail objects for this row type and product objects for
        // the product-list type; the generic cast is not checked at runtime.
        val adapter = TraportProductDescriptionAdapter(item?.mItemDatas as MutableList<SubmitTraportLogistiscsListResponse.WaybillDeliveryInfo.WaybillDeliveryDetail>)
        // position refers to the nested adapter, so getItem returns the delivery detail of the
        // tapped inner row.
        adapter.setOnItemChildClickListener { _, view, position ->

            when (view.id) {
                //运送说明
                R.id.item_submittraport_type_description_content_iv_special -> {
                    val response = adapter.getItem(position)
                    mTransportExplainDialog.setTitleText("运送说明")
                    mTransportExplainDialog.setContentText(response?.DeliveryDesc)
                    mTransportExplainDialog.showPop(view)
                }
                //包裹重量
                R.id.item_submittraport_type_description_content_package_or_logistics -> {
                    // Builds HTML in which Level 1 entries become bold paragraphs and other
                    // entries end with a line break. Angle brackets in the text are swapped for
                    // full-width ones so they are not parsed as tags; for example, level 2 text
                    // "a<b" becomes "a＜b<br>".
                    val mItemDatas: SubmitTraportLogistiscsListResponse.WaybillDeliveryInfo.WaybillDeliveryDetail? = adapter.getItem(position)
                    mTransportExplainDialog.setTitleText("包裹重量")
                    var content = ""
                    mItemDatas?.PackageWeightRemarkDetail?.forEach {
                        content += if (it.Level == 1) {
                            "<p><b>${it.Text?.replace("<", "＜")?.replace(">", "＞")}</b></p>"
                        } else {
                            "${it.Text?.replace("<", "＜")?.replace(">", "＞")}<br>"
                        }
                    }
                    // A null packageWeightRemark is shown as an empty paragraph.
                    mTransportExplainDialog.setContentText("" + "<p>${mItemDatas?.PackageWeightRemark?.replace("<", "＜")?.replace(">", "＞") ?: ""}</p><br/>$content")
                    // Content order is the summary remark paragraph, a break, then the detail
                    // entries in list order.
                    mTransportExplainDialog.showPop(view)
                }
                //运费说明
                R.id.item_submittraport_type_description_content_transport_cost -> {
                    val mItemDatas: SubmitTraportLogistiscsListResponse.WaybillDeliveryInfo.WaybillDeliveryDetail? = adapter.getItem(position)
                    mTransportExplainDialog.setTitleText("运费说明")
                    var content = ""
                    mItemDatas?.ShipAmountRemarkDetail?.forEach {
                        content += if (it.Level == 1) {
                            "<p><b>${it.Text?.replace("<", "＜")?.replace(">", "＞")}</b></p> "
                        } else {
                            "${it.Text?.replace("<", "＜")?.replace(">", "＞")}<br>"
                        }
                    }
                    // Same layout as the package-weight note, except that each bold Level 1
                    // paragraph is followed by a space.
                    mTransportExplainDialog.setContentText("" + "<p>${mItemDatas?.ShipAmountRemark?.replace("<", "＜")?.replace(">", "＞") ?: ""}</p><br/>$content")
                    mTransportExplainDialog.showPop(view)
                }

            }
        }
        // A new layout manager and adapter are set on every bind, so a recycled row never keeps
        // the previous item's list.
        recyclerView.adapter = adapter
    }

    //转化商品详细标题
    fun convertProductDetailTitle(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse?) {
        val mView = holder.getView<TextView>(R.id.item_submittraport_type_product_title_tv)
        mView.text = item?.mProdutDetailedTitle
        // Passing true hides the view, so a folded or null item hides the title.
        setViewVisibility(item?.isFold ?: true, mView)
    }

    //转化商品详细列表
    fun convertProductDetailList(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse?) {
        val recyclerView = holder.getView<RecyclerView>(R.id.item_submittraport_type_product_recyclerview)
        recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        val adapter = TraportProductListAdapter(item?.mItemDatas as MutableList<SubmitTraportLogistiscsListResponse.Product>)
        recyclerView.adapter = adapter
        // Unlike the title, a null item leaves the product list shown.
        setViewVisibility(item?.isFold ?: false, recyclerView)
    }

    //转化折叠商品列表
    fun convertFoldProduct(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse?) {
        val foldText = holder.getView<TextView>(R.id.item_submittraport_type_fold_product_tv)
        val foldIcon = holder.getView<ImageView>(R.id.item_submittraport_type_fold_product_iv)
        // A folded list shows the expand label and icon; an unfolded one shows the collapse label.
        if (item?.isFold ?: false) {
            foldText.text = "展开商品清单"
            foldIcon.imageResource = R.drawable.icon_click_on
        } else {
            foldText.text = "收起商品清单"
            foldIcon.imageResource = R.drawable.icon_pack_up_gray
        }

        val mFoldLl = holder.getView<LinearLayout>(R.id.item_submittraport_type_fold_product_ll)
        // The listener reads layoutPosition at click time, not at bind time, so it stays correct
        // after rows move.
        mFoldLl.setOnClickListener {
            Log.e("ssssssssssssssssss", holder.layoutPosition.toString())
            //切换本条目之前至多5个条目的折叠状态
            data.forEachIndexed { index, product ->
                if (holder.layoutPosition - index > 0 && holder.layoutPosition - index <= 5 && product != null) {
                    product.isFold = !product.isFold
                }
            }
            // A full redraw rebinds the title and list rows, which turn the new flags into
            // visibility.
            notifyDataSetChanged()
        }

    }

    //特殊物流选中回调

    lateinit var mOnSpecialCheckedListener: OnSpecialCheckedListener

    /**
     * Must be called before notifyAdapterDataSetChanged, since that reads the lateinit field and
     * throws if it was never set.
     */
    fun setmOnSpecialCheckedListener(mOnSpecialCheckedListener: OnSpecialCheckedListener) {
        this.mOnSpecialCheckedListener = mOnSpecialCheckedListener
    }

    interface OnSpecialCheckedListener {
        fun onChecked(isChecked: Boolean, packageNum: Int, totalAmount: Double)
    }

    /**
     * Sends the item's checked state, package count and shipping total to the host, with false, 0
     * and 0.0 for null values, then redraws every row.
     */
    fun notifyAdapterDataSetChanged(item: SubmitTraportLogistiscsListResponse?) {
        mOnSpecialCheckedListener.onChecked(item?.isChecked ?: false, item?.packageNum ?: 0, item?.productTotalShipAmount
                ?: 0.0)
        this.notifyDataSetChanged()
    }

    //设置View显示隐藏
    fun setViewVisibility(isVisible: Boolean, itemView: View) {
        // The view's params must be RecyclerView.LayoutParams, so the view has to be the root of
        // its row.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        if (!isVisible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.leftMargin = margin_15
            params.rightMargin = margin_15
            itemView.visibility = View.VISIBLE
        } else {
            // GONE with zero width and height makes the row take no space; the margins are left as
            // they were and are reset when the row is shown again.
            itemView.visibility = View.GONE
            params.height = 0
            params.width = 0
        }
        itemView.layoutParams = params
    }
}
