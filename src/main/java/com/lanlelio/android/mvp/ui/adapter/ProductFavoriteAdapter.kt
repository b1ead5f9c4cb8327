/*
 * Shows favorited products with an image, title, price and check icon, all driven by flags on each
 * Product. isCheck picks the icon, isShow decides whether the icon is visible, and layoutParams
 * sizes the image. Every setter changes those flags on the items in data and then calls
 * notifyDataSetChanged, so the whole list redraws. The adapter keeps no selection state of its
 * own; the flags on the items are the only record.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductFavoriteResponse

/**
 * desc : 商品收藏adapter
 */
class ProductFavoriteAdapter(data :  List<ProductFavoriteResponse.Product> = emptyList()) : BaseQuickAdapter<ProductFavoriteResponse.Product, BaseViewHolder>(R.layout.item_product_favorite,data) {


    override fun convert(holder: BaseViewHolder, item: ProductFavoriteResponse.Product) {
        val mItemImg :ImageView = holder.getView(R.id.item_product_favorite_iv);
        GlideApp
                .with(mContext)
                .load(item.PictureUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_list_goods_default))
                .transition(DrawableTransitionOptions().crossFade())
                .into(mItemImg);

        holder.setText(R.id.item_product_favorite_tv_productname,item.Title);

        holder.setText(R.id.item_product_favorite_tv_price,
                mContext.getString(R.string.rmb_X,item.Price));

        if (item.isCheck) {
            holder.setImageResource(R.id.item_product_favorite_iv_check,
                    R.mipmap.icon_check);
        } else {
            holder.setImageResource(R.id.item_product_favorite_iv_check,
                    R.mipmap.icon_uncheck);
        }

        // BaseViewHolder.setVisible uses INVISIBLE rather than GONE, so a hidden check icon still
        // takes up its space in the row.
        holder.setVisible(R.id.item_product_favorite_iv_check,item.isShow);

        // The image size comes from each item's own layoutParams object, which is reassigned on
        // every bind. Those params must suit the image's parent layout.
        mItemImg.layoutParams = item.layoutParams;

    }

    /**
     * Toggles only the item at pos and leaves the other items unchanged, so several items can be
     * checked at once. Nothing happens when getItem yields null.
     */
    fun setPosCheck(pos:Int){
        val item = getItem(pos);
        if(item!=null){
            item.isCheck = !item.isCheck;
            notifyDataSetChanged();
        }
    }

    /*
     *desc:显示隐藏选择框
     */
    fun showAll(isShow:Boolean){
        // Hiding the check icons does not clear isCheck, so earlier selections reappear when the
        // icons are shown again.
        data.forEach {
            it.isShow = isShow;
        }
        notifyDataSetChanged();
    }

    //设置全选还是全不选
    fun setCheckedAll(isCheck:Boolean){
        // isShow is left untouched here, so checks set while the icons are hidden stay invisible
        // until showAll(true) is called.
        data.forEach {
            it.isCheck = isCheck;
        }

        notifyDataSetChanged();
    }


    interface OnItemSelectListener{
        /*
         *desc:回调选择的items个数
         * @Param
         * checkNumber 选择的items个数
         */
        fun itemSelectCallBack(checkNumber:Int);
    }
}
