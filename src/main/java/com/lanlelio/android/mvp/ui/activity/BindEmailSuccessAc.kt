/*
 * Confirms a completed email binding by showing the address from the BIND_EMAIL_STR extra. The
 * go-home button posts SwtichMainTabEvent(0) so the main screen selects its first tab, then opens
 * MainActivity and finishes this screen.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.SwtichMainTabEvent

import kotlinx.android.synthetic.main.activity_bindemail_success.*

import org.greenrobot.eventbus.EventBus

class BindEmailSuccessAc : MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("完成绑定邮箱")
    }

    override fun initView(savedInstanceState: Bundle?) {
        bindemail_tv_email.setText("绑定的邮箱为:" + intent.getStringExtra("BIND_EMAIL_STR")+"\n今后您可以使用该邮箱登录")
        bindemail_tv_gohome.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                EventBus.getDefault().post(SwtichMainTabEvent(0))
                forwardAndFinish(MainActivity::class.java)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bindemail_success
    }
}
