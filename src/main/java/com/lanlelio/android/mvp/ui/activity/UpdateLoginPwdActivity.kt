/*
 * Lets the user choose how to change the login password. Each of the two text views opens
 * UpdateLoginPwdVerificationAc with an integer "type" extra marking the chosen route.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvcActivity

class UpdateLoginPwdActivity : MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("修改登录密码")
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        findViewById<TextView>(R.id.old_update_pwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                upDataPwd(1)
            }
        })
        findViewById<TextView>(R.id.email_update_pwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                upDataPwd(2)
            }
        })
    }

    /**
     * type is 1 from old_update_pwd and 2 from email_update_pwd. The Intent goes to the base
     * class's forward to be started.
     */
    private fun upDataPwd(type: Int) {
        val intent = Intent()
        intent.setClass(this, UpdateLoginPwdVerificationAc::class.java)
        intent.putExtra("type", type)
        forward(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_login_pwd
    }
}
