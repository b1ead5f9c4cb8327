/*
 * Settings screen: it builds a list of setting rows from the login state and the cache size, and
 * routes each row tap by its label to another screen, a web page, a version check or a cache wipe.
 * The presenter's version-check result comes back through updateVersionDialog. An EventBus
 * subscription, registered in initView and removed in onDestroy, rebuilds the rows whenever a
 * SetEevent is posted. Logout unbinds the push alias first and only logs out once the push SDK
 * answers.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import com.lanlelio.android.R
import com.lanlelio.android.checkupdate.CheckUpDateManager
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.SetContract
import com.lanlelio.android.mvp.evnetbus.SetEevent
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse
import com.lanlelio.android.mvp.presenter.SetPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.SetItemAdapter
import com.lanlelio.android.utils.AppUtils
import com.lanlelio.android.utils.DataCleanManager
import com.lanlelio.android.utils.SpUtils
import com.umeng.message.PushAgent
import kotlinx.android.synthetic.main.activity_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert

class SetAc : MvpActivity<SetPresenterImpl>(), SetContract.View {

    companion object {
        const val SET_ACCOUNT_INFO = "个人资料"
        const val SET_ACCOUNT_SAFE_STR = "账户与安全"
        var SET_RESET_PAY_PWD_STR = "设置支付密码"
        var SET_RESET_PAY_PWD_STR1 = "修改支付密码"
        val SET_UPDATE_LOGIN_PWD_STR = "修改登录密码"
        const val SET_CHECKVERSION_STR = "检测更新"
        const val SET_CLEAR_CACHE_STR = "清除缓存"
        const val SET_PRIVACY_POLICY_STR = "隐私政策"
        const val PRIVACY_POLICY_URL = "用户协议"
        const val SET_ABOUT_LANLELIO_STR = "关于Panli"
        const val SET_DayNight_STR = "深色模式"

    }

    /**
     * Built lazily on first use, which happens inside initView, so the rows reflect the login
     * state and cache size at that moment; later refreshes go through setNewData on this same
     * adapter rather than a new one.
     */
    val mAdapter: SetItemAdapter by lazy { SetItemAdapter(getSetItemData()) }

    var mCheckUpDateManager: CheckUpDateManager? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun getP(): SetPresenterImpl {
        // The presenter holds this activity as its view, which is how checkVersion results reach
        // updateVersionDialog.
        return SetPresenterImpl().apply { setView(this@SetAc) }
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("设置")

    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        mCheckUpDateManager = CheckUpDateManager((this))
        set_version.text = "V${AppUtils.getVerName(this)}"
        // The logout button is made visible only for a logged-in user; otherwise it keeps whatever
        // visibility the layout gives it.
        if (isLogin()) {
            set_tv_logout.visibility = View.VISIBLE
        }
        EventBus.getDefault().register(this)
        set_recylerview.apply {
            // Dispatch is by the row's text, not its position, because the two login-only rows
            // shift every later position; a null or unmatched label falls through and does
            // nothing.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                when (mAdapter.getItem(position)?.text) {
                    SET_ACCOUNT_INFO -> {
                        forward(UpdateUserInfoAc::class.java)
                    }
                    SET_ACCOUNT_SAFE_STR -> {
                        forward(AccountSafeAc::class.java)
                    }
                    SET_ABOUT_LANLELIO_STR -> {
                        forward(AboutAc::class.java)
                    }
                    SET_CHECKVERSION_STR -> {
                        presenter.checkVersion()
                    }
                    SET_DayNight_STR -> {
                        forward(DarkNightAc::class.java)
                    }
                    "用户协议" -> {
                        startJsWebViewAc("用户协议", "https://www.shop.example/h5s/user-agreement.html")
                    }
                    "隐私政策" -> {
                        startJsWebViewAc("隐私政策", "https://www.shop.example/h5s/privacy.html")
                    }
                    SET_CLEAR_CACHE_STR -> {
                        // Cache size is read again after the wipe so the row's remark shows what
                        // is left, and notifyDataSetChanged redraws the list with it.
                        DataCleanManager.cleanApplicationData(this@SetAc)
                        mAdapter.getItem(position)?.remark = DataCleanManager.getCacheSize(this@SetAc)
                        mAdapter.notifyDataSetChanged()
                        showToast("清除成功")
                    }
                }
            }
            adapter = mAdapter
        }
        set_tv_logout.setOnClickListener {
            alert("确定退出账号吗？", "温馨提示") {
                negativeButton("取消", {
                    it.dismiss()
                })
                positiveButton(
                    "确定",
                    {
                        it.dismiss()
                        // The alias removed is the UUID stored in SpUtils, with an empty string
                        // passed as the default when none is stored.
                        val mPushAgent =
                            PushAgent.getInstance(this@SetAc)
                        //UTrack.ICallBack：解绑设置的回调
                        mPushAgent.deleteAlias(
                            SpUtils.get("UUID", "").toString(),
                            "Lanlelio Production"
                        ) { isSuccess, message ->
                            Log.e(
                                "ssss" + "deleteAlias",
                                "$isSuccess $message"
                            )
                            // Logout and finish run inside the deleteAlias callback whatever
                            // isSuccess is, so the user stays logged in until that callback fires. The
                            // push SDK calls back on its own thread; the toast needs the main one.
                            runOnUiThread {
                                LogOut()
                                finish()
                            }
                        }
                    })
            }.show()
        }
    }

    fun getSetItemData(): ArrayList<SetItemResponse> {
        SET_RESET_PAY_PWD_STR = if ((SpUtils.get("PAYPWD", false)) == true) {
            SET_RESET_PAY_PWD_STR1
        } else {
            SET_RESET_PAY_PWD_STR
        }
        // List order is display order; the account rows come first and only when logged in, so a
        // logged-out user gets seven rows and a logged-in one nine.
        val list = ArrayList<SetItemResponse>()
        if (isLogin()) {
            list.add(SetItemResponse(text = SET_ACCOUNT_INFO))
            list.add(SetItemResponse(text = SET_ACCOUNT_SAFE_STR))
        }
        list.add(SetItemResponse(text = SET_DayNight_STR))
        list.add(SetItemResponse(SetItemResponse.SET_ITEM_TYPE_LINE))
        list.add(SetItemResponse(text = SET_CHECKVERSION_STR))
        list.add(SetItemResponse(text = SET_CLEAR_CACHE_STR, remark = DataCleanManager.getCacheSize(this)))
        list.add(SetItemResponse(text = "用户协议"))
        list.add(SetItemResponse(text = "隐私政策"))
        list.add(SetItemResponse(text = SET_ABOUT_LANLELIO_STR))
        return list
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMainThreadEvent(event: SetEevent) {
        // Replaces every row with a fresh build, so the login-dependent rows and the cache size
        // are recomputed; ThreadMode.MAIN keeps this adapter change on the main thread.
        mAdapter.setNewData(getSetItemData())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in initView so the bus no longer holds this
        // destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this)
    }


    override fun updateVersionDialog(version: CheckVersionResponse) {
        // A present Version whose IsNewVersion is false is handed to the update manager; a null
        // Version or a true flag only shows the up-to-date toast.
        if (version.Version !=null && !version.Version!!.IsNewVersion){
            mCheckUpDateManager?.freshenUpdate(version.Version!!)
        }else{
            showToast("已是最新版本!")
        }

    }

}
