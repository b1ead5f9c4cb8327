/*
 * Lets the user edit their profile: avatar, nickname and country. initView asks the presenter for
 * the profile, and initData fills the screen from it. Country and nickname edits go to
 * presenter.updateInfo, and updateInfoSuccess reloads the profile and posts UpdateMineDataEvent so
 * other screens refresh. An avatar is taken by camera or gallery, compressed into photoPathFile
 * and uploaded. Once a path reaches updatePohtoImg, it is stored in advatarUrl and changeAvatar is
 * requested. getChangeAvatarRequestParams builds the request from that field, and
 * changeAvatarSuccess posts it in UpdatePhotoEvent.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.UserInfoContract
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdatePhotoEvent
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeAvatarRequest
import com.lanlelio.android.mvp.model.bean.responsebean.PersonalInfoResponse
import com.lanlelio.android.mvp.presenter.UserInfoPresenterImpl
import com.lanlelio.android.utils.BitmapUtil
import com.lanlelio.android.utils.PermissionUtils
import com.lanlelio.android.utils.PickUtils
import com.lanlelio.android.view.UpdataRealnameDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_update_userinfo.*

import org.greenrobot.eventbus.EventBus

/*******************************************************************************
 * Description:  修改个人信息Ac
 ******************************************************************************/
class UpdateUserInfoAc : MvpActivity<UserInfoPresenterImpl>(), UserInfoContract.View {


    /**
     * Request codes 300 (gallery), 301 (camera) and USERINFO_RQUEST_CODE (16) are distinct, which
     * is how onActivityResult tells the three results apart.
     */
    private val GRIDVIEW_TYPE = 300  //图片类型
    private val REQUESTCODE_TAKE = 301
    var advatarUrl = ""  //头像链接
    var mUserInfo: PersonalInfoResponse.UserInfo? = null
    /**
     * Holds the camera target path from goToTakePhoto until the camera result arrives, then the
     * compressed file that the upload uses.
     */
    var photoPathFile: File? = null
    var mCountry: String? = null

    companion object {
        /**
         * Binary literal 0B10000 equals 16.
         */
        const val USERINFO_RQUEST_CODE = 0B10000
    }

    override fun getP(): UserInfoPresenterImpl = UserInfoPresenterImpl().apply {
        setView(this@UpdateUserInfoAc)
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("修改资料")
    }

    override fun getLayoutId(): Int = R.layout.activity_update_userinfo

    override fun initView(savedInstanceState: Bundle?) {
        presenter.getInfo()
    }

    fun initData(info: PersonalInfoResponse.UserInfo?) {
        mUserInfo = info

        // A null profile leaves the views and advatarUrl untouched, though mUserInfo is still
        // cleared.
        info?.let {
            advatarUrl = info?.avatarUrl ?: ""
            update_userinfo_tv_username.text = it.userName
            update_userinfo_tv_realname.text = it.nickName
            update_userinfo_tv_address.text = it.country
            // Both the disk and memory caches are skipped, so a replaced avatar is fetched again
            // rather than shown from cache.
            GlideApp.with(this@UpdateUserInfoAc)
                    .load(advatarUrl)
                .apply(
                    RequestOptions.bitmapTransform(CircleCrop()).placeholder(
                        R.drawable.pic_photo_default
                    )
                )
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(update_userinfo_iv_photo)
        }
    }

    override fun addListener() {
        super.addListener()

        update_userinfo_tv_address.setOnClickListener {
            // The country picker is opened with type -1, and its result comes back under
            // USERINFO_RQUEST_CODE.
            startActivityForResult(
                    Intent(this, NewChooseCountryActivity::class.java).putExtra(
                        "type",
                        -1
                    ), USERINFO_RQUEST_CODE
            )
        }


        update_userinfo_tv_realname.setOnClickListener {
            showUpdataRealname()
        }

        update_userinfo_iv_photo.setOnClickListener {
            updateFile()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == USERINFO_RQUEST_CODE) {
                // The id sent to the server comes from the "COUNTRYID" extra, while the label text
                // comes from the "COUNTRY_ID" extra.
                mCountry = data?.getStringExtra("COUNTRYID")
                update_userinfo_tv_address.text = data?.getStringExtra("COUNTRY_ID") ?: ""
                // Only the country is passed here; the nickname argument is null, the reverse of
                // the nickname save.
                presenter.updateInfo(null, mCountry)
            } else if (requestCode == REQUESTCODE_TAKE) {
                if (PickUtils.hasSdcard()) {
                    try {
                        // Relies on goToTakePhoto having set photoPathFile before the camera
                        // returned; the compressed result replaces it. Any exception here is
                        // reported as a storage permission problem and permission is requested.
                        photoPathFile = BitmapUtil.compressImage(photoPathFile?.absolutePath)
                        presenter.upLoadFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("没有访问sd卡权限，是否打开？")
                        PermissionUtils.requestPermission(this)
                    }
                } else {
                    showToast("没有SD卡")
                }
            } else if (requestCode == GRIDVIEW_TYPE) {
                if (data != null) {
                    try {
                        // The gallery result's URI is first resolved to a file path, then
                        // compressed like a camera photo.
                        photoPathFile = BitmapUtil.compressImage(
                            PickUtils.getRealPathFile(
                                data.data,
                                this@UpdateUserInfoAc
                            )
                        )
                        presenter.upLoadFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("没有访问sd卡权限，是否打开？")
                        PermissionUtils.requestPermission(this)
                    }
                }
            }
        }
    }

    /**
     * The profile is reloaded and the event posted whatever the flag says.
     */
    fun updateInfoSuccess(isSuccess: Boolean) {
        presenter.getInfo()
        EventBus.getDefault().post(UpdateMineDataEvent())
    }

    override fun updateCountrySuccess(isSuccess: Boolean) {

    }

    override fun changeAvatarSuccess() {
        showToast("修改头像成功")
        EventBus.getDefault().post(UpdatePhotoEvent(advatarUrl))
    }

    override fun upLoadFileSuccess() {

    }

    /**
     * PickUtils.showDialog must return the content view at index 0 and the Dialog at index 1, or
     * these casts fail.
     */
    fun updateFile() {
        val arrays = PickUtils.showDialog(this)
        val inflate = arrays[0] as View
        val dialog = arrays[1] as Dialog
        //照相机
        inflate.findViewById<View>(R.id.photo_choose_dialog_camera)
                .setOnClickListener(MyClick(dialog))
        //取消
        inflate.findViewById<View>(R.id.photo_choose_dialog_cancel)
                .setOnClickListener(MyClick(dialog))
        //相册
        inflate.findViewById<View>(R.id.photo_choose_dialog_pick).setOnClickListener(
            MyClick(
                dialog
            )
        )
    }

    /**
     * Each choice closes the dialog; camera and gallery first start the matching pick so the
     * result returns to onActivityResult.
     */
    private inner class MyClick constructor(var dialog: Dialog) :
            View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {
                R.id.photo_choose_dialog_camera -> {
                    //相机提取
                    goToTakePhoto()
                    dialog.dismiss()
                }
                R.id.photo_choose_dialog_cancel ->
                    //取消
                    dialog.dismiss()
                R.id.photo_choose_dialog_pick -> {

                    //相册提取
                    getPick()
                    dialog.dismiss()
                }
            }
        }
    }

    private fun getPick() {
        PickUtils.getPick(this, GRIDVIEW_TYPE, 4)
    }

    /**
     * 去拍照
     */
    private fun goToTakePhoto() {
        // The returned path is kept so the REQUESTCODE_TAKE branch can find and compress the
        // captured photo.
        photoPathFile = File(PickUtils.goToTakePhoto(this, REQUESTCODE_TAKE))
    }

    fun updatePohtoImg(path: String) {
        // Must be set before changeAvatar, because getChangeAvatarRequestParams and
        // changeAvatarSuccess both read advatarUrl.
        advatarUrl = path
        presenter.changeAvatar()
    }

    fun getChangeAvatarRequestParams(): ChangeAvatarRequest {
        val param = ChangeAvatarRequest()
        param.AvatarLinkUrl = advatarUrl
        return param
    }

    /**
     * 修改名称
     */
    private fun showUpdataRealname() {
        // The dialog is seeded with the nickname currently shown and cannot be dismissed by back
        // or outside taps. Saving updates the label at once, before the server call, and sends
        // only the nickname.
        var s = update_userinfo_tv_realname.text.toString()
        UpdataRealnameDialog(this, s).apply {
            show()
            setCancelable(false)
            setOnClickListener(object : UpdataRealnameDialog.OnClickListener {
                override fun onSaveClick(realname: String) {
                    this@UpdateUserInfoAc.update_userinfo_tv_realname.text = realname
                    presenter.updateInfo(realname, null)
                }
            })
        }
    }

}
