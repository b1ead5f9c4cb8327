/*
 * Runs the graphic-captcha step before a verification-code screen, for email verification, phone
 * verification or email activation depending on the "type" extra. Each resume fetches a fresh
 * captcha image and stores its id in captchId. The "next" button is enabled only while the code
 * field has text. On click it sends the id and the typed text to one of two check endpoints. A
 * successful check opens VerificationCodeActivity with the returned id and a derived type; a
 * failed or errored check shows a toast and reloads the captcha.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.DealAccountUtil
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.utils.SpUtils

import org.jetbrains.anko.toast

class ChangePayPwdGraphicVerificationAc : MvcActivity() {
    /**
     * Id of the captcha image currently shown; it is replaced on every successful getYzm and sent
     * back with the typed code.
     */
    var captchId = ""
    /**
     * Sent as Type when requesting a captcha; initView overwrites this initial 10 with the
     * "payType" extra, which defaults to 9.
     */
    var mPayType = 10
    /**
     * Selects the flow: 2 means phone, 12 means email activation, and any other value means email
     * verification.
     */
    var mType = 1
    /**
     * Account shown on the next screen, read from the "PHONE" preference when mType is 2 and from
     * "EMIAL" otherwise.
     */
    var accountS = ""

    override fun initTitle() {
        super.initTitle()
        mType = intent.getIntExtra("type", 1)
        accountS = SpUtils["EMIAL", ""].toString()
        var title = "邮箱验证"
        if (mType==2){
            title = "手机号验证"
            accountS = SpUtils["PHONE", ""].toString()
        }
        else if (mType==12){
          // Activation changes the layout only here: it blanks tv_qs, shows the masked email,
          // hides the customer-service link and relabels the button.
          title =  "邮箱激活"
            findViewById<TextView>(R.id.tv_qs).text = ""
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_content).text = "您要激活的邮箱账号为 ${DealAccountUtil.dealAccount(accountS)}"

            findViewById<TextView>(R.id.tv_customer).visibility = View.GONE

            findViewById<TextView>(R.id.tv_next).text = "确认激活"
        }
        setTitleDefault(title)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_changepaypwd_craphic
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // Read here rather than in the field initializer because the intent is only available once
        // the activity exists.
        mPayType = intent.getIntExtra("payType", 9)
    }

    override fun onResume() {
        super.onResume()
      // Fetching on every resume means returning from the next screen also shows a new captcha,
      // and the old captchId is dropped.
      getYzm()
    }

    override fun addListener() {
        super.addListener()
        findViewById<ImageView>(R.id.iv_captch_code).setOnClickListener {
            getYzm()
        }
        findViewById<TextView>(R.id.tv_customer).setOnClickListener {
            startServiceIm()
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            checkYzm()
        }
        findViewById<TextInputEditText>(R.id.red_yzm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The button is enabled by a non-empty field, so any typed text counts and the
                // length is not checked here.
                setLoginBtnStyle(findViewById<TextInputEditText>(R.id.red_yzm).text.toString().isNotEmpty())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
    }

    private fun setLoginBtnStyle(isClick: Boolean) {
        findViewById<TextView>(R.id.tv_next).isEnabled = isClick
        if (isClick) {
            findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    /**
     * 获取并显示图形验证码
     */
    fun getYzm() {
        val captchIdRequest =
            CaptchIdRequest(Type = mPayType)
        RetrofitManager.getService()
            .getCaptch(ObjectToMapUtil.changeToMap(captchIdRequest))
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<CaptchIdResponse>() {
                override fun call(captchIdRespone: CaptchIdResponse) {
                    // Stored before the image loads, so a check sent while Glide is still loading
                    // uses this new id.
                    captchId = captchIdRespone.captchId.toString()
                    GlideApp.with(this@ChangePayPwdGraphicVerificationAc).load(captchIdRespone.captchImageUrl)
                        .apply(
                            RequestOptions().placeholder(R.drawable.placeholder_banner)
                        )
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(findViewById<ImageView>(R.id.iv_captch_code))
                }

                override fun error(e: Throwable) {
                    toast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

    private fun success(successResponse: CheckSuccessResponse, type: Int) {
        if (successResponse.isSuccess) {
            var intent = Intent(this, VerificationCodeActivity::class.java)
            // Phone flows forward phoneCodeId and all other flows forward uniqueId, both under the
            // single key "graphicCode".
            intent.putExtra("graphicCode", if (2 == mType) successResponse.phoneCodeId else successResponse.uniqueId)
            intent.putExtra("type", type)
            intent.putExtra("showContent", accountS)

            startActivityForResult(intent, 100)
        } else {
            // A rejected code gets a new image right away so the user can retry with a fresh
            // captcha.
            toast("图形验证码不正确")
            getYzm()
        }
    }

    /**
     * 校验图形验证码
     */
    fun checkYzm() {
        if (mType == 12){
            // Activation always sends type 1 to the activation endpoint, whatever mType holds.
            var checkCaptchRequest = CheckCaptchRequest(captchId, findViewById<TextInputEditText>(R.id.red_yzm).text.toString(), type = 1)

            RetrofitManager.getService()
                .captchActivateEmail(ObjectToMapUtil.changeToMap(checkCaptchRequest))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                    override fun call(successResponse: CheckSuccessResponse) {
                        success(successResponse, 12)
                    }

                    override fun error(e: Throwable) {
                        toast(ExceptionHandle.handleExceptionMsg(e))
                        // Errors also reload the captcha, the same as a rejected code.
                        getYzm()
                    }
                })
        }else{
            var checkCaptchRequest = CheckCaptchRequest(captchId, findViewById<TextInputEditText>(R.id.red_yzm).text.toString(), type = mType)

            RetrofitManager.getService()
                .emailOrPhoneCheckCaptch(ObjectToMapUtil.changeToMap(checkCaptchRequest))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                    override fun call(successResponse: CheckSuccessResponse) {
                        // The forwarded type comes from mType: for example, mType 2 gives 10 and
                        // mType 1 gives 9. This differs from the check request, which sends mType
                        // itself.
                        success(successResponse, if (mType == 2) 10 else 9)
                    }

                    override fun error(e: Throwable) {
                        toast(ExceptionHandle.handleExceptionMsg(e))
                        getYzm()
                    }
                })
        }

    }
}
