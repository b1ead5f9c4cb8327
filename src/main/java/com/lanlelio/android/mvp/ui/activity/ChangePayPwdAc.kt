/*
 * Lets the user either set a first payment password or change an existing one, with the mode
 * chosen from the stored PAYPWD flag read in initTitle. initView shows the old-password field and
 * the forgot link only in change mode. It also attaches one shared watcher that enables the submit
 * button once the required fields have text. On click the inputs are checked in order, then
 * EnCodeBase64 passes each password through the enCodeBase64 service call and hands the results to
 * ChangePayPwd, which sends them as JSON. On success the flag is stored as true, three EventBus
 * events are posted and the activity finishes.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.google.gson.JsonObject
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.CheckPayPwdEvent
import com.lanlelio.android.mvp.evnetbus.SetEevent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.function.FunctionStr2
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.StrValidate

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_setpaypwd.*

import org.greenrobot.eventbus.EventBus

class ChangePayPwdAc : MvcActivity() {

    /**
     * Set only in initTitle; initView, the click handler, EnCodeBase64, ChangePayPwd's success
     * toast and the watcher all branch on it.
     */
    private var isPayPwd: Boolean = false

    override fun initTitle() {
        super.initTitle()
        // Comparing with true makes any stored value other than true, including null, count as no
        // password set.
        isPayPwd = SpUtils["PAYPWD", false] == true
        setTitleDefaultBgWhite(if (isPayPwd) "修改支付密码" else "设置支付密码")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setpaypwd
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pairs with clearOtherAc() after a successful change.
        addOtherAc()
        if (isPayPwd) {
            change_paypwd_ed_oldepwd.visibility = View.VISIBLE
            change_paypwd_ed_oldepwd.textHintStr = "原支付密码"
            change_paypwd_ed_newpwd1.textHintStr = "输入新支付密码"
            change_paypwd_ed_newpwd2.textHintStr = "确认新支付密码"
            setpaypwd_tv_forgetpaypwd.visibility = View.VISIBLE
        } else {
            change_paypwd_ed_oldepwd.visibility = View.GONE
            change_paypwd_ed_newpwd1.textHintStr = "设置支付密码"
            change_paypwd_ed_newpwd2.textHintStr = "确认支付密码"
            setpaypwd_tv_forgetpaypwd.visibility = View.GONE
        }
        // One watcher instance serves all three fields, so an edit in any field re-evaluates the
        // button against all of them.
        val edTextWatcherImpl = EdTextWatcherImpl()
        // The old-password field is watched even in set mode, where it is hidden; the watcher
        // ignores it in that mode.
        change_paypwd_ed_oldepwd.getEidtTextView().addTextChangedListener(edTextWatcherImpl)
        change_paypwd_ed_newpwd1.getEidtTextView().addTextChangedListener(edTextWatcherImpl)
        change_paypwd_ed_newpwd2.getEidtTextView().addTextChangedListener(edTextWatcherImpl)
    }

    override fun addListener() {
        super.addListener()
        change_paypwd_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Checks run in a fixed order and stop at the first failure with a toast, so only
                // one message shows at a time; e.g. a new password of abc12 fails the length check
                // before the letter-digit check is reached.
                if (isPayPwd) {
                    if (change_paypwd_ed_oldepwd.gEditTextStr().toString().isEmpty()) {
                        showToast("请输入原始密码")
                        return

                    }
                    if (change_paypwd_ed_newpwd1.gEditTextStr().toString().isEmpty()) {
                        showToast("请输入新支付密码")
                        return

                    }
                    // Bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail.
                    if (change_paypwd_ed_newpwd1.gEditTextStr().toString().length < 6 || change_paypwd_ed_newpwd1.gEditTextStr().toString().length > 20) {
                        showToast("密码长度不得少于6位或大于20位")

                        return
                    }
                    if (!StrValidate.isLetterDigit(change_paypwd_ed_newpwd1.gEditTextStr().toString())) {
                        showToast("请输入数字和字母组成的密码")
                        return
                    }
                    if (change_paypwd_ed_newpwd2.gEditTextStr().toString().isEmpty()) {
                        showToast("请输入确认新支付密码")
                        return
                    }
                    // Compared only after both fields are known non-empty and the first has passed
                    // the format checks, so a mismatch is the last reason reported.
                    if (change_paypwd_ed_newpwd1.gEditTextStr().toString() != change_paypwd_ed_newpwd2.gEditTextStr().toString()) {
                        showToast("两次密码不一致")
                        return

                    }
                    EnCodeBase64()
                } else {
                    if (change_paypwd_ed_newpwd1.gEditTextStr().toString().isEmpty()) {
                        showToast("请输入支付密码")
                        return
                    }
                    if (change_paypwd_ed_newpwd1.gEditTextStr().toString().length < 6 || change_paypwd_ed_newpwd1.gEditTextStr().toString().length > 20) {
                        showToast("密码长度不得少于6位或大于20位")
                        return
                    }
                    if (!StrValidate.isLetterDigit(change_paypwd_ed_newpwd1.gEditTextStr().toString())) {
                        showToast("请输入数字和字母组成的密码")
                        return
                    }
                    if (change_paypwd_ed_newpwd2.gEditTextStr().toString().isEmpty()) {
                        showToast("请确认支付密码")
                        return
                    }
                    if (change_paypwd_ed_newpwd1.gEditTextStr().toString() != change_paypwd_ed_newpwd2.gEditTextStr().toString()) {
                        showToast("两次密码不一致")
                        return
                    }
                    EnCodeBase64()
                }
            }
        })
        setpaypwd_tv_forgetpaypwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Goes to the reset screen only when an email is recorded as bound; otherwise the
                // user is sent to bind one first.
                if (SpUtils["IS_BIND_EMIAL", false] == true)
                    forward(ForGetPayPwdAc::class.java)
                else forward(BindEmailAc::class.java)
            }
        })
    }

    /**
     * Set mode sends only the new password and wraps the single result in a one-element list.
     * Change mode combines both calls with zip, so ChangePayPwd runs only after both succeed. A
     * failure in either call goes to error instead.
     */
    fun EnCodeBase64() {
        if (!isPayPwd) {
            RetrofitManager.getService()
                    .enCodeBase64(change_paypwd_ed_newpwd1.gEditTextStr().toString())
                    .compose<String>(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<String>() {
                        override fun call(pwds: String) {
                            ChangePayPwd(arrayListOf<String>(pwds))
                        }

                        override fun error(e: Throwable) {
                            showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        } else
            // new password first, old password second
            Observable.zip(
                    RetrofitManager.getService()
                            .enCodeBase64(change_paypwd_ed_newpwd1.gEditTextStr().toString())
                            .compose<String>(SchedulersCompat.commonTransformerA()),
                    RetrofitManager.getService()
                            .enCodeBase64(change_paypwd_ed_oldepwd.gEditTextStr().toString())
                            .compose<String>(SchedulersCompat.commonTransformerA()),
                    FunctionStr2())
                    .subscribe(object : RxSubscribe<List<String>>() {
                        override fun call(pwds: List<String>) {
                            ChangePayPwd(pwds)
                        }

                        override fun error(e: Throwable) {
                            showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
    }

    /**
     * Index 0 is sent as PayPassword and index 1 as OriginalPayPassword, matching the zip order in
     * EnCodeBase64. In set mode the list has one element, and index 1 is read only when the old
     * field has text.
     */
    fun ChangePayPwd(payPwd: List<String>) {
        val jsonObject = JsonObject()
        if (change_paypwd_ed_oldepwd.gEditTextStr().length > 0)
            jsonObject.addProperty("OriginalPayPassword", payPwd[1])
        jsonObject.addProperty("PayPassword", payPwd[0])
        RetrofitManager.getService()
                .changeOldPayPwd(jsonObject)
                .compose<Any>(SchedulersCompat.commonTransformerA())
                .compose(getPrgressTransformer())
                .subscribe(object : RxSubscribe<Any>() {
                    override fun call(result: Any) {
                        if (isPayPwd)
                            showToast("支付密码修改成功")
                        else
                            showToast("支付密码设置成功")
                        // Storing the flag before finishing means the next opening of this screen
                        // starts in change mode with the old-password field shown.
                        SpUtils.put("PAYPWD", true)
                        // All three events are posted in this order before the activity finishes.
                        EventBus.getDefault().post(SetEevent())
                        EventBus.getDefault().post(CheckPayPwdEvent())
                        EventBus.getDefault().post(UpdateMineDataEvent())
                        finish()
                        // Called after finish so the activities grouped by addOtherAc in initView
                        // are cleared as well as this one.
                        this@ChangePayPwdAc.clearOtherAc()
                    }

                    override fun error(e: Throwable) {
                        showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * Enabled state and background always change together: the ff6e6e drawable when enabled, the
     * ccc drawable when disabled.
     */
    private fun setBtnStyle(b: Boolean) {
        change_paypwd_btn.isEnabled = b
        if (b)
            change_paypwd_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        else
            change_paypwd_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
    }

    inner class EdTextWatcherImpl : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Change mode needs text in all three fields; set mode needs it only in the two
         * new-password fields. For example, in set mode one character in each new field enables
         * the button, though the click checks will still reject it for length.
         */
        override fun afterTextChanged(s: Editable) {
            if (isPayPwd)
                setBtnStyle(change_paypwd_ed_oldepwd.gEditTextStr().isNotEmpty() &&
                        change_paypwd_ed_newpwd1.gEditTextStr().isNotEmpty() &&
                        change_paypwd_ed_newpwd2.gEditTextStr().isNotEmpty())
            else setBtnStyle(change_paypwd_ed_newpwd1.gEditTextStr().isNotEmpty() &&
                    change_paypwd_ed_newpwd2.gEditTextStr().isNotEmpty())
        }
    }

}
