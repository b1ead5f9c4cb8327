/*
 * Shows the screen reached after a successful password change. It clears cached data as soon as
 * the view is set up. The title action, the button and the back key all go to LoginActivity and
 * call clearOtherAc.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvcActivity
import kotlinx.android.synthetic.main.activity_update_loginpwd_success.*

class UpdateLoginPwdSuccessAc : MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("修改成功",object :View.OnClickListener{
            override fun onClick(v: View?) {
              startLoginAc()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs when the view is set up, before the user can tap anything.
        LogOutClearCaheData()
        update_loginpwd_success.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startLoginAc()
            }
        })
    }

    fun startLoginAc(){
        forwardAndFinish(LoginActivity::class.java)
        clearOtherAc()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys fall through with false.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            startLoginAc()
        }
        // super.onKeyDown is never called, so this method alone decides key handling, and it
        // returns false even after handling back.
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_loginpwd_success
    }
}
