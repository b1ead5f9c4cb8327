/*
 * Backs the user-info editing screen: loading the profile, changing or uploading the avatar, and
 * saving nickname and country. Each method sends one request and applies the shared scheduler
 * transformer. It also applies the view's progress transformer, so a progress indicator covers the
 * call. The result goes to a single view callback; any error becomes a toast built by
 * ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.UserInfoContract
import com.lanlelio.android.mvp.model.UserInfoModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.ModifyInfoRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ImgResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PersonalInfoResponse
import com.lanlelio.android.mvp.ui.activity.UpdateUserInfoAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoPresenterImpl : BasePresenter<UpdateUserInfoAc, UserInfoModelImpl>(), UserInfoContract.Presenter {

    fun getInfo() {
        // Goes straight to the Retrofit service instead of the model, then hands only userInfo
        // from the response to initData.
        RetrofitManager.getService().getPersonalInfo()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<PersonalInfoResponse>() {
                    override fun call(result: PersonalInfoResponse) {
                        view.initData(result.userInfo)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }


    override fun changeAvatar() {
        // The view builds the request parameters itself; success is reported without reading
        // anything from the response.
        model.changeAvatarRequest(view.getChangeAvatarRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.changeAvatarSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun upLoadFile() {
        // view.photoPathFile must be set before this is called, because !! throws before any
        // request is built. The part is always labelled image/jpeg, whatever the file holds.
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), view.photoPathFile!!)
        // The multipart field is named File, and the upload filename is taken from the same file.
        val body = MultipartBody.Part.createFormData("File", view.photoPathFile?.name, requestFile)
        model.upLoadFile(body)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<ImgResponse>() {
                    override fun call(result: ImgResponse) {
                        // A missing Path is passed on as an empty string, so updatePohtoImg always
                        // receives a non-null value.
                        view.updatePohtoImg(result.Path ?: "")
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun updateCountry() {
    }

    fun updateInfo(nickName: String?, country: String?) {
        // Country is passed by name while nickName fills the first parameter. Both may be null,
        // and ObjectToMapUtil turns the request into the map that is posted.
        RetrofitManager.getService().modifyInfo(ObjectToMapUtil.changeToMap(ModifyInfoRequest(nickName, Country = country)))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                    override fun call(result: CheckCodeResponse) {
                        // The success flag goes to the view as it is, so a rejected update also
                        // arrives through updateInfoSuccess, with false. Only exceptions reach the
                        // toast.
                        view.updateInfoSuccess(result.isSuccess)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
