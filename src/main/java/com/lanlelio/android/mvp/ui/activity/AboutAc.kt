/*
 * Shows an about screen with a white-background title and a text line giving the app's version
 * name.
 */
package com.lanlelio.android.mvp.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.utils.AppUtils

class AboutAc : MvcActivity() {

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("关于我们")
    }

    override fun getLayoutId(): Int =
            R.layout.activity_about

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val aboutTv = findViewById<TextView>(R.id.about_tv_version)
        // The prefix is joined directly to the version name from AppUtils, so the string does not
        // come from resources.
        aboutTv.text = "当前版本" + AppUtils.getVerName(this)
    }


}
