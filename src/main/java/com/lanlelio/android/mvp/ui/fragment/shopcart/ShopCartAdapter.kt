/*
 * Binds a shopping-cart list built on CartAdapter. It supplies a layout and a view holder for each
 * of four row kinds (other, normal, child and group) and fills each row in onBindViewHolder. Every
 * row is read from the shared mDatas list by position and cast to the bean type that matches its
 * holder, so the list order must agree with the item types the base class assigns. Actions on
 * child and coupon-group rows are passed to onCheckChangeListener. Swipe state is tracked per item
 * id in viewBinderHelper, which the host saves and restores through saveStates and restoreStates.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.SwtichMainTabEvent
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.GoodsBean
import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.NormalBean
import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.ShopBean
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.CartAdapter
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.CartItemBean
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ICartItem
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.viewholder.CartViewHolder
import com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder.NormalViewHolder
import com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder.OtherViewHolder
import com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder.ShopCartChildViewHolder
import com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder.ShopCartGroupViewHolder
import com.lanlelio.android.swipereveallayout.ViewBinderHelper
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert

// ==================== 适配器实现 ====================
class ShopCartAdapter(
    context: Context,
    val mType: String = "",
    val leftDrawable: Drawable? = null,
    datas: List<CartItemBean> = mutableListOf()
) : CartAdapter<CartViewHolder>(context, datas) {
    /**
     * Holds the open or closed swipe state of child rows, keyed by item id, so that a recycled
     * holder shows the state of the item it is now bound to.
     */
    val viewBinderHelper = ViewBinderHelper()

    override fun getOtherItemLayout(): Int {
        return R.layout.item_shopcart_empty
    }

    override fun getOtherViewHolder(view: View): CartViewHolder {
        return OtherViewHolder(view)
    }

    override fun getNormalItemLayout(): Int {
        return R.layout.item_shopcart_normal
    }

    override fun getNormalViewHolder(itemView: View): CartViewHolder {
        return NormalViewHolder(itemView, -1)
    }

    override fun getChildItemLayout(): Int {
        return R.layout.item_shopcart_child
    }

    override fun getChildViewHolder(itemView: View): CartViewHolder {
        // Each created holder gets its own anonymous subclass. A quantity change first updates the
        // product through the listener and then asks it to recompute totals with a null argument.
        // Nothing happens when no listener is set.
        return object : ShopCartChildViewHolder(itemView, R.id.item_shopcart_child_checkbox) {
            override fun onNeedCalculate(pos: Int, cartItemBean: ICartItem) {
                onCheckChangeListener?.let {
                    it.modifyProductQuantity(pos, cartItemBean)
                    it.onCalculateChanged(null)
                }
            }
        }
    }

    override fun getGroupItemLayout(): Int {
        return R.layout.item_shopcart_group
    }

    override fun getGroupViewHolder(itemView: View): CartViewHolder {
        return ShopCartGroupViewHolder(itemView, R.id.item_shopcart_group_checkbox)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        // The base bind runs first, so the per-type setup below overrides anything it set on the
        // same views.
        super.onBindViewHolder(holder, position)
        when (holder) {
            is ShopCartGroupViewHolder -> {
                val shopBean = mDatas[position] as ShopBean
                // A group whose fakeSource is 999 is drawn as a coupon header: the checkbox is
                // hidden, the tag is shown, the texts are fixed, and a tap on the freight text
                // passes the shop's couponCodes to the listener. Both branches set every view they
                // touch, because holders are recycled between the two kinds of group.
                if (shopBean.fakeSource == 999) {
                    holder.mCheckBox.visibility = View.GONE
                    holder.tvCouponTag.visibility = View.VISIBLE
                    holder.tvShopName.text = "先领优惠券，再下单"
                    // The left drawable is cleared here and set again in the other branch, so a
                    // recycled holder does not keep the shop icon.
                    holder.tvShopName.setCompoundDrawables(null, null, null, null)
                    holder.tvFreight.text = "去领券 >"
                    holder.tvFreight.setTextColor(mContext.resources.getColor(R.color.color_F84B4B))
                    holder.tvFreight.setOnClickListener {
                        onCheckChangeListener.receiveCoupons(shopBean.couponCodes)
                    }
                } else {
                    holder.mCheckBox.visibility = View.VISIBLE
                    holder.tvCouponTag.visibility = View.GONE
                    holder.tvShopName.text = shopBean.shop_name
                    holder.tvShopName.setCompoundDrawables(leftDrawable, null, null, null)
                    holder.tvFreight.text = "国内运费：${mContext.getString(R.string.rmb_X, shopBean.freight)}"
                    holder.tvFreight.setTextColor(mContext.resources.getColor(R.color.color_main_search_text))
                }
            }

            is ShopCartChildViewHolder -> {
                val bean = mDatas[position] as GoodsBean

                with(holder) {
                    // Binding must happen on every child bind, because the helper restores the
                    // swipe state for this item id.
                    viewBinderHelper.bind(swipeRevealLayout, bean.itemId)
                    // Children whose fake source is 999 get a tinted background. A child placed
                    // directly after a group gets the bottom-rounded shape and hides view, while
                    // any other child, including one at position 0, gets the plain tinted shape
                    // and shows view. For example, in [group, child, child] the child at 1 gets
                    // the bottom shape and the child at 2 gets the plain shape.
                    if (bean.getmFakeSource() == 999) {
                        if (position != 0) {
                            if ((mDatas[position - 1] as ICartItem).itemType == CartAdapter.TYPE_GROUP) {
                                swipeRevealLayout.setBackgroundResource(R.drawable.shape_bg_fff4f5_bottom)
                                view.visibility = View.GONE
                            } else {
                                swipeRevealLayout.setBackgroundResource(R.drawable.shape_bg_fff4f5)
                                view.visibility = View.VISIBLE
                            }
                        } else {
                            swipeRevealLayout.setBackgroundResource(R.drawable.shape_bg_fff4f5)
                            view.visibility = View.VISIBLE
                        }
                    } else {
                        // Ordinary children close their card with the bottom-rounded white shape
                        // when the next row is a group or when they are the last row; every other
                        // child is plain white. For example, in [group, A, B, group], A is white
                        // and B gets the bottom shape.
                        if (position != mDatas.size - 1) {
                            if ((mDatas[position + 1] as ICartItem).itemType != CartAdapter.TYPE_GROUP) {
                                swipeRevealLayout.setBackgroundColor(mContext.resources.getColor(R.color.color_white))
                            } else {
                                swipeRevealLayout.setBackgroundResource(R.drawable.shape_bg_white_bottom)
                            }
                        } else {
                            swipeRevealLayout.setBackgroundResource(R.drawable.shape_bg_white_bottom)
                        }
                        view.visibility = View.GONE
                    }
                    tvTitle.text = bean.getmTitle()
                    textViewPrice.text = mContext.getString(R.string.rmb_X, bean.getmPrice())
                    textViewNum.text = bean.goods_amount.toString()
                    tvSkuPropertiesText.text = bean.skuPropertiesText
                    // The remark is hidden and cleared when describe is null or empty, so a
                    // recycled row does not show stale text.
                    if (bean.describe.isNullOrEmpty()) {
                        tvReMark.visibility = View.GONE
                        tvReMark.text = ""
                    } else {
                        tvReMark.visibility = View.VISIBLE
                        tvReMark.text = "备注：${bean.describe}"
                    }

                    // A placeholder shows until the image loads, and then the image cross-fades
                    // in.
                    GlideApp.with(mContext)
                        .load((mDatas[position] as GoodsBean).imgUrl)
                        .apply(RequestOptions().placeholder(R.drawable.pic_shopping_cart_list_default))
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(ivImg)

                    // This tap handler casts mContext to MvcActivity and opens product details
                    // with the item's link URL.
                    llMain.setOnClickListener {
                        (mContext as MvcActivity).startProductDetails(bean.getmLinkUrl())
                    }
                    tvDel.setOnClickListener {
                        // Deleting asks for confirmation first. On confirm, the item is marked
                        // checked before onDelSingleItem is called with it. Either button
                        // dismisses the dialog.
                        mContext.alert("确定删除该商品吗？", "温馨提示") {
                            positiveButton("确定") {
                                val cartItemBean = mDatas[position] as ICartItem
                                cartItemBean.setChecked(true)
                                onCheckChangeListener.onDelSingleItem(position, mDatas[position] as ICartItem)
                                it.dismiss()
                            }

                            negativeButton("取消") { it.dismiss() }
                        }.show()
                    }
                    tvCollect.setOnClickListener {
                        onCheckChangeListener.onMoveFavorite(position, mDatas[position] as ICartItem)
                    }
                }
            }

            is NormalViewHolder -> {
                with(holder) {
                    // Closing a normal row removes it from mDatas directly, without the listener.
                    // The range-change notice after the removal makes later rows rebind with their
                    // shifted positions.
                    imgViewClose.setOnClickListener {
                        mDatas.removeAt(position)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(position, mDatas.size)
                    }
                    textView.text = mContext.getString(
                        R.string.normal_tip_X,
                        (mDatas[position] as NormalBean).markdownNumber
                    )
                }
            }

            is OtherViewHolder -> {
                with(holder) {
                    // Posts SwtichMainTabEvent(0) on the default EventBus. When the adapter was
                    // created with mType "ProductDetails", it also starts MainActivity.
                    tvGoToShopping.setOnClickListener {
                        EventBus.getDefault().post(SwtichMainTabEvent(0))
                        if (mType == "ProductDetails")
                            mContext.startActivity(Intent(mContext, MainActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * 保存左滑布局的状态
     */
    fun saveStates(outState: Bundle?) {
        // Writes the swipe states held by viewBinderHelper into the given Bundle, so restoreStates
        // can bring them back from the same Bundle.
        viewBinderHelper.saveStates(outState)
    }

    /**
     * Reads back the swipe states that saveStates wrote into the Bundle.
     */
    fun restoreStates(inState: Bundle?) {
        viewBinderHelper.restoreStates(inState)
    }
}
