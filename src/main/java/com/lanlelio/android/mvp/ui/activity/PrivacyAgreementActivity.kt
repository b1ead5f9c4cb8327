/*
 * Shows the privacy agreement layout under a default title bar with the user agreement and privacy
 * policy title; initView does no setup.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity

class PrivacyAgreementActivity : MvcActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_agreement
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("用户协议和隐私政策")
    }
}
