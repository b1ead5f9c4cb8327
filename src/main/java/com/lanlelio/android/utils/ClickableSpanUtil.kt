/*
 * Makes two bracketed titles in an agreement sentence tappable. One opens the user agreement and
 * the other the privacy policy, each in PrivacyActivity with a title and URL passed as extras. The
 * first and last "《" in the string anchor the two spans.
 */
package com.lanlelio.android.utils

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.PrivacyActivity

object ClickableSpanUtil {

    /**
     * - [content]：上下文对象
     * - [str]：需要设置点击的字符串
     * - [view]：要加载内容的控件
     */
    @JvmStatic
    fun setAgreementClick(content: Context, str: String, view: TextView) {
        val spannableString = SpannableStringBuilder()
        spannableString.append(str)

        // The span covers 6 characters from the first "《", which fits a title such as 《用户协议》 (《,
        // four characters, 》). str must contain "《" with at least six characters from that point.
        val index = str.indexOf("《")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.setClass(content, PrivacyActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", "https://www.shop.example/h5s/user-agreement.html")
                content.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Replaces the default link color with R.color.color_3B86CD and drops the
                // underline.
                ds.color = content.resources.getColor(R.color.color_3B86CD)
                ds.isUnderlineText = false
            }
        }, index, index + 6, 0)


        // With only one "《" in str, lastIndexOf equals indexOf and both spans cover the same
        // range.
        val lastIndex = str.lastIndexOf("《")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", "https://www.shop.example/h5s/privacy.html")
                intent.setClass(content, PrivacyActivity::class.java)
                content.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = content.resources.getColor(R.color.color_3B86CD)
                ds.isUnderlineText = false
            }
        }, lastIndex, lastIndex + 6, 0)
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

}
