/*
 * Shows a confirmation screen for merging the signed-in account with another account, described by
 * a BindSuccessResponse in the launching intent. initView shows both accounts' avatars and names.
 * It picks the second account's label and placeholder icon from its type. Tapping the merge button
 * sends the record id to mergeUserData while a progress indicator shows. A successful result posts
 * a MergeAccountEvent on the default EventBus and closes the screen.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.MergeAccountEvent
import com.lanlelio.android.mvp.model.bean.requestbean.MergeUserDataRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.transformer.ProgressTransformer

import kotlinx.android.synthetic.main.activity_account_merge.*

import org.greenrobot.eventbus.EventBus

class AccountMergeAc : MvcActivity() {

    /**
     * One request object is kept for the activity's lifetime, and each click overwrites only its
     * MergeRecordId before sending it.
     */
    val mMergeUserDataRequest = MergeUserDataRequest()
    /**
     * Stays null when the intent has no "BIND_THIRD_ACCOUNT" extra. The account views then keep
     * their layout content, and a click sends an empty record id.
     */
    var bean: BindSuccessResponse? = null

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("账户与安全")
    }

    override fun getLayoutId(): Int =
            R.layout.activity_account_merge

    override fun initView(savedInstanceState: Bundle?) {
        bean = intent.getParcelableExtra<BindSuccessResponse>("BIND_THIRD_ACCOUNT")
        if (bean != null) {
            var accountIcon: Int
            var accountName = "第三方账号"
            // Type 1 gives the phone icon and label, and type 2 gives the mail icon and label. Any
            // other value, including null, keeps the generic third-party label with the default
            // photo as placeholder.
            when (bean?.type) {
                1 -> {
                    accountIcon = R.drawable.icon_login_phone
                    accountName = "手机号"
                }
                2 -> {
                    accountIcon = R.drawable.icon_safe_mail
                    accountName = "邮箱账号"

                }
                else -> {
                    accountIcon = R.drawable.pic_photo_default
                }
            }
            // Both avatars load as 100 by 100 circles without animation. The current user's
            // placeholder is always the default photo.
            var requestOptions: RequestOptions = RequestOptions().
                    placeholder(R.drawable.pic_photo_default).
                    override(100, 100).
                    dontAnimate().
                    circleCrop()
            Glide.with(this).load(bean?.currentAvatarUrl).apply(requestOptions).into(account_merge_iv_CurrentAvatarUrl)
            account_merge_tv_CurrentUserName.text = bean?.currentUserName

            requestOptions = RequestOptions().
                    placeholder(accountIcon).
                    override(100, 100).
                    dontAnimate().
                    circleCrop()
            Glide.with(this).load(bean?.avatarUrl).apply(requestOptions).into(account_merge_iv_ThirdAvatarUrl)
            account_merge_tv_ThirdNickName.text = bean?.nickName
            tv_account.text = accountName
        }

        account_merge_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mMergeUserDataRequest.MergeRecordId = bean?.recordId ?: ""
                RetrofitManager.getService().mergeUserData(mMergeUserDataRequest)
                        .compose(SchedulersCompat.commonTransformerA())
                        .compose(ProgressTransformer(this@AccountMergeAc))
                        .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                            override fun call(result: CheckCodeResponse) {
                                if (result.isSuccess) {
                                    showToast("合并成功")
                                    // Posted before finish() so any subscriber on the default
                                    // EventBus hears of the merge.
                                    EventBus.getDefault().post(MergeAccountEvent())
                                    finish()
                                }
                            }

                            override fun error(e: Throwable) {
                                // ExceptionHandle turns the throwable into the message shown to
                                // the user.
                                showToast(ExceptionHandle.handleExceptionMsg(e))
                            }
                        })
            }
        })

    }

}
