/*
 * Maps a numeric order type to a Chinese label and matching drawable, writing both straight into
 * the given TextView and ImageView.
 */
package com.lanlelio.android.utils

import android.widget.ImageView
import android.widget.TextView
import com.lanlelio.android.R
import org.jetbrains.anko.imageResource

object OrderTypeUtils {

    fun setOrderIconAndText(orderType: Int, mTvOrderType: TextView, mIvOrderType: ImageView) {
        // Codes 1, 2 and 3 each pick one label and icon; any other code sets empty text and
        // resource 0, so values from an earlier call are always overwritten.
        when (orderType) {
            1 -> {
                mTvOrderType.text = "购物订单"
                mIvOrderType.imageResource = R.drawable.icon_daigoudingdan
            }
            2 -> {
                mTvOrderType.text = "国际快递(转运)订单"
                mIvOrderType.imageResource = R.drawable.icon_zhuanyundingdan
            }
            3 -> {
                mTvOrderType.text = "运送订单"
                mIvOrderType.imageResource = R.drawable.icon_yunsongdingdan
            }
            else -> {
                mTvOrderType.text = ""
                mIvOrderType.imageResource = 0
            }
        }
    }
}
