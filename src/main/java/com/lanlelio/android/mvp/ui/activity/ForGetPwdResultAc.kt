/*
 * Shows the forgotten-password verification result, and its only action, the OK label, closes the
 * screen and returns to the one below.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import kotlinx.android.synthetic.main.activity_forgetpwd_result.*

/**
 * 忘记密码验证结果
 */
class ForGetPwdResultAc : MvcActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpwd_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        forgetpwdresult_tv_ok.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

}
