/*
 * Shows the top-up failure screen under a fixed title. The screen has HTML-formatted instructions
 * for sending the transaction number to support and a button that closes it.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity

class TopUpResultFailureAc : MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("充值遇到问题")
    }

    override fun initView(savedInstanceState: Bundle?) {
        val tv = findViewById<TextView>(R.id.topup_failure_tv)
        // Html.fromHtml turns the paragraph, font and underline tags into styled text, so the
        // contact line appears coloured and underlined.
        tv.text = Html.fromHtml("<p>如果发现账户里的钱已经扣了，</p><p>但却没有支付成功，</p><p>请尽快将交易号发送至：</p><p><font color=#ff6e6e><u>service@shop.example</u></font>，我们会尽快处理。</p>")

        findViewById<Button>(R.id.topup_failure_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_failure
    }

}
