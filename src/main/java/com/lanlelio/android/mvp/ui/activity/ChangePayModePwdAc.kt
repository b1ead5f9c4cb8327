/*
 * Lists the ways to change the payment password, taken from the "EXTRA_INFO" intent extra, and
 * acts on the one the user taps. Item types 1 and 2 open the graphic verification screen, while 3
 * starts WeChat authorization and 4 starts Facebook authorization. Either authorization ends in a
 * ThirdCheckEvent, which arrives through EventBus or is passed in directly by the Facebook
 * callback. Its token is stored and then forwarded with the pay and auth types to
 * SetPasswordActivity. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.ThirdCheckEvent
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse
import com.lanlelio.android.mvp.ui.adapter.ChagePayPwdModeAdapter
import com.lanlelio.android.utils.FaceBookLoginManager
import com.lanlelio.android.utils.SpUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_change_pay_mode.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangePayModePwdAc:MvcActivity() {


    /**
     * Filled once from the intent extra and handed to the adapter as its data.
     */
    val chagePayPwdItems = ArrayList<SetItemResponse>()

    /**
     * Stays 10 in this code and is forwarded as "payType" or "type" to the next screen.
     */
    var mPayType=10

     /**
      * 3 means WeChat and 4 means Facebook; a click sets it before authorization() reads it.
      */
     var mOauthType = 3
     /**
      * Set only when a ThirdCheckEvent is handled.
      */
     var mAccessToken = ""

    val progressDialog: ProgressDialog by lazy {
         ProgressDialog(this)
     }



    override fun getLayoutId(): Int= R.layout.activity_change_pay_mode


    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("修改支付密码")

    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // Registers the Facebook listener before any click can call faceBookLogin.
        faceBookLoginInit()

        // Registers before any authorization starts, so a posted ThirdCheckEvent is not missed.
        EventBus.getDefault().register(this)
        progressDialog.setMessage("授权中...")
        progressDialog.setCanceledOnTouchOutside(false)


        // The extra is required, because a missing extra makes the cast fail.
        chagePayPwdItems.addAll(intent.getSerializableExtra("EXTRA_INFO") as ArrayList<SetItemResponse>)


        val adapter = ChagePayPwdModeAdapter().apply {
            setOnItemClickListener { ad, view, position ->
                when (getItem(position)?.mItemType) {
                            1, 2->{
                                val intent = Intent()
                                intent.setClass(this@ChangePayModePwdAc, ChangePayPwdGraphicVerificationAc::class.java)
                                intent.putExtra("payType",mPayType)
                                // Tells the next screen whether item type 1 or 2 was chosen.
                                intent.putExtra("type",getItem(position)?.mItemType)
                                forward(intent)
                            }
                            3->{
                                mOauthType=3
                                authorization()
                            }
                            4->{
                                mOauthType=4
                                authorization()
                            }
                        }
            }

        }
        rv_pay_mode.layoutManager = LinearLayoutManager(this)
        rv_pay_mode.adapter=adapter
        adapter.setNewData(chagePayPwdItems)
    }

    /**
     *   第三方授权开始
     */
     fun authorization() {
         // Shown before branching; only the ThirdCheckEvent handler dismisses it.
         progressDialog.show()
         if(mOauthType==3){
             //微信登陆
             WxLogin()
         }else{
             //facebook登陆
             FaceBookLoginManager.getInstance().faceBookLogin(this)
         }
     }

     fun faceBookLoginInit(){
         FaceBookLoginManager.getInstance().initFaceBook(this, object : FaceBookLoginManager.OnLoginSuccessListener {
             override fun onSuccess(loginResult: LoginResult) {
                 // Calls the subscriber directly, so Facebook success follows the same path as a
                 // WeChat event.
                 OnMainThreadEvent(ThirdCheckEvent(loginResult.accessToken.token))
             }

             override fun onError(e: FacebookException) {
                 showToast(ExceptionHandle.handleExceptionMsg(e))
             }

             override fun onCancel() {
                 showToast("用户取消")
             }
         })
     }

    /**
     * 微信授权
     */
    private fun WxLogin() {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show()
        } else {
            // Saved before the request is sent.
            SpUtils.put("WX_TYPE", "4")
            val req = SendAuth.Req()
            // Requests the WeChat user-info permission.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            api.sendReq(req)
        }
    }
     private fun dialogDismiss(){
            progressDialog.dismiss()
     }
     /**
      * MAIN mode runs the handler on the UI thread, whatever thread posted the event.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     fun OnMainThreadEvent(base: BaseEvent) {
         // Other BaseEvent types are ignored.
         when (base) {
             is ThirdCheckEvent -> {
                 mAccessToken = base.token
                 dialogDismiss()
                 checkAccount()
             }
         }
     }
     private fun checkAccount() {
         val intent = Intent(this, SetPasswordActivity::class.java)
         intent.putExtra("type", mPayType)
         // For example, a Facebook choice sends type 10, "email" 4 and the Facebook token as
         // "emailCode".
         intent.putExtra("email", mOauthType)
         intent.putExtra("emailCode", mAccessToken)
         forward(intent)
     }


     override fun onDestroy() {
         super.onDestroy()
         // Pairs with the register call in initView.
         EventBus.getDefault().unregister(this)
     }
}
