/*
 * Lets the user set a new login password for the account whose masked email, read from shared
 * preferences, is shown at the top. Two password fields share one watcher that enables the submit
 * button only while both have text. Pressing the button checks for empty fields, a mismatch and
 * the isPayPWD(false) rule before calling the presenter. The presenter reads its request object
 * through getUpdateLoginPwdRequestParams. On success, updateLoginPwdSuccess stores the token,
 * posts it over EventBus and moves on to UpdateLoginPwdActivity.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.isPayPWD
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.UpdateLoginPwdContract
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.presenter.UpdateLoginPwdPresenterImpl
import com.lanlelio.android.utils.DealAccountUtil
import com.lanlelio.android.utils.SpUtils
import kotlinx.android.synthetic.main.activity_updateloginpwd.*

import org.greenrobot.eventbus.EventBus

class ResetLoginPwdAc : MvpActivity<UpdateLoginPwdPresenterImpl>(),UpdateLoginPwdContract.View {
    override fun getP(): UpdateLoginPwdPresenterImpl {
        return UpdateLoginPwdPresenterImpl().apply {
            setView(this@ResetLoginPwdAc)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_updateloginpwd
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("设置新密码")
    }

    /**
     * This single instance is handed to the presenter by getUpdateLoginPwdRequestParams, so both
     * sides work on the same object.
     */
    var mUpdateLoginPwdRequest: UpdateLoginPwdRequest = UpdateLoginPwdRequest()
    var mType = 1

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        mType = intent.getIntExtra("type", 1)
        // The email stored under key "EMIAL" (empty if absent) goes through
        // DealAccountUtil.dealAccount and is shown on the line below a fixed label.
        updateloginpwd__ed_email!!.text = StringBuilder("邮箱账号").append("\n").append(DealAccountUtil.dealAccount(SpUtils.get("EMIAL","").toString()))
    }
    override fun addListener() {
        super.addListener()
        val edTextWatcherImpl = EdTextWatcherImpl()
        updateloginpwd__ed_new_pwd1!!.getEidtTextView().addTextChangedListener(edTextWatcherImpl)
        updateloginpwd__ed_new_pwd2!!.getEidtTextView().addTextChangedListener(edTextWatcherImpl)
        updata_next!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The checks run in order and return at the first failure, so only one toast
                // shows: empty first field, then empty second field, then mismatch, then format.
                if (updateloginpwd__ed_new_pwd1!!.gEditTextStr().toString().isEmpty()) {
                    showToast("新密码为空")
                    return
                }
                if (updateloginpwd__ed_new_pwd2!!.gEditTextStr().toString().isEmpty()) {
                    showToast("再次输入新密码为空")
                    return
                }
                if (updateloginpwd__ed_new_pwd1!!.gEditTextStr().toString() != updateloginpwd__ed_new_pwd2!!.gEditTextStr().toString()) {
                    showToast("两次密码不一致")
                    return
                }
               // This point is reached only with two equal, non-empty strings. The presenter is
               // called only if the format check also passes.
               if(updateloginpwd__ed_new_pwd1!!.gEditTextStr().toString().isPayPWD(false) &&
                       updateloginpwd__ed_new_pwd2!!.gEditTextStr().toString().isPayPWD(false)){
                   presenter.encodeBase64("")
               }else{
                   showToast("密码格式不正确")
               }
            }
        })
        tv_customer_service!!.setOnClickListener {
            // Logged-in users go to the in-app customer service screen. Everyone else gets the
            // help centre page in the web view.
            if (isLogin()) {
                intentService("", "在线客服", "")
            } else {
                startJsWebViewAc("帮助中心", "https://h5.lanlelio.com/helps/")
            }
        }
    }

    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // This reads gEditTextStr from both custom fields instead of the edited Editable, so
            // the same watcher works for either field.
            setBtnStyle(updateloginpwd__ed_new_pwd1!!.gEditTextStr().isNotEmpty() &&
                    updateloginpwd__ed_new_pwd2!!.gEditTextStr().isNotEmpty()
            )
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    override fun updateLoginPwdSuccess(responses: LoginSuccessTokenResponse.TokenInfo) {
        // A null token is stored and posted as an empty string, not skipped.
        SpUtils.put("TOKEN", responses.getTokenValue()?:"")
        EventBus.getDefault().post(JsBridgeLoginEvent(responses.getTokenValue()?:""))
        val toast = Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT)
        toast.show()
        // clearOtherAc runs before forwardAndFinish, so it acts while this activity is still open,
        // before it moves on to UpdateLoginPwdActivity and finishes.
        clearOtherAc()
        forwardAndFinish(UpdateLoginPwdActivity::class.java)
    }

    private fun setBtnStyle(isEnable: Boolean) {
        updata_next!!.isEnabled = isEnable
        if (isEnable) {
            updata_next!!.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            updata_next!!.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    override fun getUpdateLoginPwdRequestParams(): UpdateLoginPwdRequest {
        return mUpdateLoginPwdRequest
    }

}
