/*
 * Shows the account-and-security screen: it fetches the user's binding info through the presenter,
 * builds a settings list from it and routes taps to phone, email, password and third-party binding
 * flows. Third-party binding runs authorization (Facebook or WeChat), gets a token and id back as
 * a ThirdLoginEvent, then asks the presenter to bind using the request built by
 * getBindThirdAccountParams. The result either refreshes the binding info or offers an account
 * merge. The companion object's mutable labels are shared state that getSetItemData rewrites and
 * the click handlers read back.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.addActivity
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.AccountSafeContract
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.MergeAccountEvent
import com.lanlelio.android.mvp.evnetbus.SetEevent
import com.lanlelio.android.mvp.evnetbus.ThirdLoginEvent
import com.lanlelio.android.mvp.model.bean.requestbean.BindThirdAccountRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.BindThirdAccountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserBindingInfoBean
import com.lanlelio.android.mvp.presenter.AccountSafePresenterImpl
import com.lanlelio.android.mvp.ui.adapter.SetItemAdapter
import com.lanlelio.android.utils.DealAccountUtil
import com.lanlelio.android.utils.FaceBookLoginManager
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.CommonTipsDialog
import com.lanlelio.android.view.ThirdBindDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSafeAc : MvpActivity<AccountSafePresenterImpl>(), AccountSafeContract.View {

    override fun showBindThirdAccountInfo(bean: BindThirdAccountResponse) {
        
    }

    /**
     * Verification options passed to the pay-password change screen; rebuilt by getSetItemData on
     * every refresh.
     */
    val chagePayPwdItems = ArrayList<SetItemResponse>()
    /**
     * 3 selects Facebook and 7 selects WeChat; authorization and the bind request both read this
     * value.
     */
    var mOauthType: Int = 3
    var mAccessToken: String = ""
    var mOpenId: String = ""
    /**
     * Starts as an empty default, so the list can be built before the first server response.
     */
    var mUserBindingInfoBean = UserBindingInfoBean.UserBindingInfoB()

    val mAdapter = SetItemAdapter()

    override fun getP(): AccountSafePresenterImpl {
        // Creates the presenter and attaches this activity as its view before it is used.
        return AccountSafePresenterImpl().apply { this@apply.setView(this@AccountSafeAc) }
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault(title = "账户与安全")
    }

    override fun getLayoutId(): Int = R.layout.activity_accountsafe
    override fun initView(savedInstanceState: Bundle?) {
        // The progress dialog is configured here, before authorization first shows it, and the bus
        // is registered so the events handled in OnMainThreadEvent arrive.
        addActivity()
        faceBookLoginInit()
        progressDialog.setMessage("授权中...")
        progressDialog.setCanceledOnTouchOutside(false)
        EventBus.getDefault().register(this)
        val recycleview = findViewById<RecyclerView>(R.id.accountsafe_recylerview) //列表


        mAdapter.setOnItemClickListener { _, view, position ->
            val itemResponse = mAdapter.getItem(position)
            // Matches against the current label values. The login-password row may carry the "set"
            // label, but SET_UPDATE_LOGIN_PWD_STR is assigned that same text, so the row still
            // opens UpdateLoginPwdActivity.
            when (itemResponse?.text) {
                SET_UPDATE_LOGIN_PWD_STR -> {
                    forward(UpdateLoginPwdActivity::class.java)
                }
                "设置支付密码" -> {
                    forward(SetPasswordActivity::class.java)
                }
                "修改支付密码" -> {
                    val intent = Intent(this, ChangePayModePwdAc::class.java)
                    // Sends the options built in getSetItemData, for example email and WeChat
                    // bound gives options 1 and 3.
                    intent.putExtra("EXTRA_INFO", chagePayPwdItems)
                    forward(intent)
                }
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val isStaus = view.findViewById<TextView>(R.id.item_set_tv_isstatus)
            // Rows whose right-hand status view is hidden ignore child clicks.
            if (isStaus.visibility == View.GONE) {//是否显示右侧按钮
                return@setOnItemChildClickListener
            }
            val itemResponse = adapter.getItem(position) as SetItemResponse
            when (view.id) {
                R.id.item_set_tv_isstatus -> when (itemResponse.text) {
                    // The OAuth type must be set before authorization, because
                    // getBindThirdAccountParams later reads it.
                    SET_FACEBOOK_STR -> {
                        mOauthType =3
                        authorization()
                    }
                    SET_WX_STR -> {
                        mOauthType = 7
                        authorization()
                    }
                    SET_BIND_EMAIL_STR -> {
                        //带确定激活页//还是未绑定邮箱页 根据是否激活 根据是否绑定
                        if (!itemResponse.isStaus) {//没绑定 去绑定页面
                            bindAccount(2)
                        } else if (itemResponse.isStaus && !itemResponse.isActivation) {//绑定成功 且没激活
                            val intent = Intent()
                            intent.setClass(this, ChangePayPwdGraphicVerificationAc::class.java)
                            intent.putExtra("payType", 12)
                            intent.putExtra("type", 12)
                            forward(intent)
                        }
                    }
                    SET_BIND_PHONE_STR -> {
                        // The phone row always opens the binding flow, whether or not a phone is
                        // already bound.
                        bindAccount(1)

                    }
                }
            }
        }
        recycleview.adapter = mAdapter

        // The list appears only after showUserBindingInfo receives this response.
        presenter.getUserBindingInfo() //绑定信息

    }

    /**
     * Type 1 opens the phone screen with type 5; any other value opens the email screen with type
     * 4.
     */
    private fun bindAccount(type: Int) {
        if (1 == type) {//绑定手机
            val intent = Intent()
            intent.setClass(this, LoginMobileOneAc::class.java)
            intent.putExtra("type", 5)
            forward(intent)
        } else {//绑定邮箱
            val intent = Intent()
            intent.setClass(this, RegisterAndFindPWActivity::class.java)
            intent.putExtra("type", 4)
            forward(intent)
        }
    }


    /**
     * 获取设置数据
     */
    fun getSetItemData():ArrayList<SetItemResponse>{
        // Row order is phone, email, the optional login password, pay password, a header, then
        // Facebook and WeChat. As a side effect, this rewrites the companion labels and saved
        // preferences.
        val mList = ArrayList<SetItemResponse>()

        mUserBindingInfoBean.apply {
            // The "set" pay-password label is used only when changing isn't allowed and a password
            // is flagged as set. Any other combination gives the "change" label, and PAYPWD is
            // stored to match.
            if (!canChangePayPassword && isSetPayPassword) {
                SET_RESET_PAY_PWD_STR = "设置支付密码"
                SpUtils.put("PAYPWD", false)
            }else{
                SET_RESET_PAY_PWD_STR = "修改支付密码"
                SpUtils.put("PAYPWD", true)
            }
            EMAIL_STR = email ?: ""
            // If no nickname exists, the row shows the user name instead.
            FACEBOOK_STR = facebookNickName ?: userName.toString()
            WX_STR = wechantNickName ?: userName.toString()
            PHONE_STR = phone ?: ""
            SpUtils.put("PHONE", phone ?: "")
            SpUtils.put("EMIAL", EMAIL_STR)

            mList.add(
                SetItemResponse(
                    SetItemResponse.SET_ITEM_TYPE_ICON_AND_TEXT,
                    SET_BIND_PHONE_STR,
                    DealAccountUtil.dealAccount(PHONE_STR),
                    isStaus = isBindPhone
                )
            )


            SpUtils.put("IS_BIND_EMIAL", isBindEmail)
            mList.add(
                SetItemResponse(
                    SetItemResponse.SET_ITEM_TYPE_ICON_AND_TEXT,
                    SET_BIND_EMAIL_STR,
                    DealAccountUtil.dealAccount(EMAIL_STR),
                    isActivation = isActivation,
                    isStaus = isBindEmail
                )
            )


            // The login-password row is added only when a non-empty email is bound.
            if (EMAIL_STR.isNotEmpty() && isBindEmail){
                SET_UPDATE_LOGIN_PWD_STR = if (!canChangePassword && isSetPassword) SET_SET_LOGIN_PWD else "修改登录密码"
                mList.add(
                    SetItemResponse(
                        text = SET_UPDATE_LOGIN_PWD_STR
                    )
                )

            }

            mList.add(
                SetItemResponse(
                    text = SET_RESET_PAY_PWD_STR
                )
            )
            // A header row separates the account rows from the linked third-party rows.
            mList.add(
                SetItemResponse(
                    SetItemResponse.SET_ITEM_TYPE_HEAD,
                    "第三方关联账号"
                )
            )

            mList.add(
                SetItemResponse(
                    SetItemResponse.SET_ITEM_TYPE_ICON_AND_TEXT,
                    SET_FACEBOOK_STR,
                    FACEBOOK_STR,
                    R.drawable.icon_login_facebook,
                    isStaus = isBindFacebook
                )
            )

            mList.add(
                SetItemResponse(
                    SetItemResponse.SET_ITEM_TYPE_ICON_AND_TEXT,
                    SET_WX_STR,
                    WX_STR,
                    R.drawable.icon_login_wechat,
                    isStaus = isBindWechat
                )
            )
            // Cleared first so a refresh never duplicates options. Options are added in the order
            // email (1), phone (2), WeChat (3), Facebook (4).
            chagePayPwdItems.clear()
            if (isBindEmail) {
                chagePayPwdItems.add(
                    SetItemResponse(
                        1,
                        "使用邮箱验证"
                    )
                )
            }
            if (isBindPhone) {
                chagePayPwdItems.add(
                    SetItemResponse(
                        2,
                        "使用手机号验证"
                    )
                )
            }

            if (isBindWechat){
                chagePayPwdItems.add(
                    SetItemResponse(
                        3,
                        "使用微信验证"
                    )
                )
            }
            if (isBindFacebook){
                chagePayPwdItems.add(
                    SetItemResponse(
                        4,
                        "使用FaceBook验证"
                    )
                )
            }
        }
        return mList
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMainThreadEvent(event: BaseEvent) {
        when (event) {
            is SetEevent -> {
                // Rebuilds from the bean already held, without a new fetch.
                mAdapter.setNewData(getSetItemData())
            }
            is MergeAccountEvent ->{
                // A null response means no merge is needed, so binding info is reloaded. Otherwise
                // the merge dialog is offered.
                if (event.response == null){
                    presenter.getUserBindingInfo()
                }else{
                    showMergeDialog(event.response as BindSuccessResponse)
                }
            }
            is ThirdLoginEvent ->{
                // The token and id must be stored before bindThirdAccount, because the presenter
                // builds its request from them.
                mAccessToken = event.token
                mOpenId = event.id
                // The progress dialog shown in authorization is dismissed only here.
                dialogDismiss()
                presenter.bindThirdAccount()
            }
        }
    }

    /*第三方登录*/
    fun authorization() {
        // Shown before either login starts. The Facebook error and cancel callbacks only show a
        // toast.
        progressDialog.show()
        if (mOauthType ==7){//微信
            WxLogin()
        }else{//Fb
            FaceBookLoginManager.getInstance().faceBookLogin(this)
        }

    }

    fun faceBookLoginInit(){
        FaceBookLoginManager.getInstance().initFaceBook(this, object : FaceBookLoginManager.OnLoginSuccessListener {
            override fun onSuccess(result: LoginResult) {
                // Called directly rather than posted, so the same binding path runs with the
                // Facebook token and user id.
                OnMainThreadEvent(ThirdLoginEvent(result.accessToken.token, result.accessToken.userId))
            }

            override fun onError(ex: FacebookException) {
                showToast(ExceptionHandle.handleExceptionMsg(ex))

            }

            override fun onCancel() {
                showToast("用户取消")
            }

        })
    }

    /**
     * 微信登录
     */
    private fun WxLogin() {
        val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        wxApi.registerApp("YOUR_WX_APP_ID")
        // Without the WeChat app installed, only a toast is shown and no request is sent.
        if (!wxApi.isWXAppInstalled) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show()
        } else {
            // In this class, the only path from this request to binding is a ThirdLoginEvent
            // arriving on the bus.
            SpUtils.put("WX_TYPE","3")
            val loginReq = SendAuth.Req()
            //应用授权作用域(SDK填写):snsapi_userinfo
            loginReq.scope = "snsapi_userinfo"
            loginReq.state = "wechat_sdk_demo_test"
            wxApi.sendReq(loginReq)

        }
    }

    val mThirdBindDialog: ThirdBindDialog by lazy { ThirdBindDialog(this) }

    /**
     * Lazy, but initView configures it before first use.
     */
    val progressDialog: ProgressDialog by lazy { ProgressDialog(this) }
    private fun dialogDismiss() {
        progressDialog.dismiss()
    }



    companion object{
        const val SET_FACEBOOK_STR = "FaceBook"
        const val SET_WX_STR = "微信"
        val SET_BIND_PHONE_STR = "手机号"
        var SET_BIND_EMAIL_STR = "登录邮箱"
        var SET_UPDATE_LOGIN_PWD_STR = "修改登录密码"
        var SET_SET_LOGIN_PWD = "设置登录密码"
        var SET_RESET_PAY_PWD_STR = "设置支付密码" //或 修改
        var EMAIL_STR = ""
        var PHONE_STR = ""
        var FACEBOOK_STR = ""
        var WX_STR = ""
    }

    override fun showUserBindingInfo(bean: UserBindingInfoBean?) {
        // If bindInfo is null, the previously held bean is kept and the list is rebuilt from it.
        if (bean?.bindInfo !=null)
        mUserBindingInfoBean = bean?.bindInfo!!
        mAdapter.setNewData(getSetItemData())
    }

    private fun showMergeDialog(bean:BindSuccessResponse){
        val dialog = CommonTipsDialog(this,"我们找到一个属于 \n您的账号，是否需要合并","以后再说","需要合并")
        dialog.show()
        dialog.setTitle("合并账号")
        // The dialog cannot be dismissed by back press. Cancel does nothing, and confirm opens the
        // merge screen carrying the response.
        dialog.setCancelable(false)
        dialog.setOnClickListener(object :CommonTipsDialog.OnClickListener{
            override fun onOkClick() {
                val intent = Intent(this@AccountSafeAc, AccountMergeAc::class.java)
                intent.putExtra("BIND_THIRD_ACCOUNT",bean)
                forward(intent)
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Reads the fields set in the child-click handler and the ThirdLoginEvent branch, so it must
     * run after both.
     */
    override fun getBindThirdAccountParams(): BindThirdAccountRequest {
        return BindThirdAccountRequest().apply {
            OauthType = mOauthType
            AccessToken = mAccessToken
            OpenId = mOpenId
        }
    }
    fun bindThirdAccountInfo(result: BindSuccessResponse) {
        // An empty recordId with success means the account was bound, so binding info is reloaded.
        // A non-empty recordId with failure means a merge is offered, with type 3. Every other
        // combination, such as a non-empty recordId with success, shows a failure toast.
        if (result.recordId.isNullOrEmpty() && result.isSuccess == true){//绑定成功
            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show()
            presenter.getUserBindingInfo()
        }else if (!result.recordId.isNullOrEmpty() && result.isSuccess == false){//需要合并账号
            result.type = 3
            showMergeDialog(result)
        }else {
            Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets the Facebook manager deliver its login callbacks.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }


}
