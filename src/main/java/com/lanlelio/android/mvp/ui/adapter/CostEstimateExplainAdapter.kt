/*
 * Binds cost-estimate tip rows. Each tip's description has its "<br/>" tags turned into newlines,
 * and it is shown as plain text when the tip has no link. When a link is present, the link text
 * plus ">" is appended and styled red, underlined and clickable. A tap on it opens WebViewAc with
 * the link as its "url" extra.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse
import com.lanlelio.android.mvp.ui.activity.WebViewAc

class CostEstimateExplainAdapter(data: MutableList<ShipTypeListResponse.Tips> = ArrayList()) :
        BaseQuickAdapter<ShipTypeListResponse.Tips, BaseViewHolder>(
            R.layout.item_costestimate_explain,
            data
        ) {
    override fun convert(helper: BaseViewHolder, item: ShipTypeListResponse.Tips) {
        val mTv = helper.getView<TextView>(R.id.item_costestimate_explain)
        // Swapping the break tag for a newline lets a plain TextView show the line breaks without
        // HTML parsing. A null description stays null here.
        val description = item.description?.replace("<br/>", "\n")
        if (item.link.isNullOrEmpty()) {
            mTv.text = description
        } else {
            // Example: description "Fee" and linkText "More" give "FeeMore>", which has length 8.
            val str = (description ?: "") + item.linkText + ">"
            // With the example above, start = 8 - 4 - 1 = 3, so the spans cover "More>" from index
            // 3 to 8, including the appended ">".
            val start = str.length - item.linkText!!.length - 1
            val end = str.length
            val style = SpannableStringBuilder(str)
            val color = mContext.resources.getColor(R.color.color_F84B4B)
            val foregroundColorSpan = ForegroundColorSpan(color)
            style.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // All three spans share the same range, so the red colour, the underline and the tap
            // target all line up exactly.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // The title, url and type extras are handed to WebViewAc, which reads them
                    // after startActivity.
                    val intent = Intent(mContext, WebViewAc::class.java)
                    intent.putExtra("title", "问题详情")
                    intent.putExtra(
                        "url",
                        item.link
                    )
                    intent.putExtra("type", 0)
                    mContext.startActivity(intent)
                }
            }
            style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置点击事件必须设置这句话,否则无法监听
            mTv.movementMethod = LinkMovementMethod.getInstance()
            mTv.text = style

        }

    }
}
