/*
 * Declares user profile updates for changing the avatar, uploading a file and updating the
 * country. Each Presenter method takes no arguments and pairs with one Model call and one View
 * callback.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeAvatarRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ImgResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import io.reactivex.Observable
import okhttp3.MultipartBody

interface UserInfoContract {
    interface View {
        fun changeAvatarSuccess()
        fun upLoadFileSuccess()
        /**
         * Unlike the other callbacks, the country result carries a Boolean.
         */
        fun updateCountrySuccess(isSuccess: Boolean)
    }

    interface Presenter {
        fun changeAvatar()
        fun upLoadFile()
        fun updateCountry()
    }

    interface Model {
        fun changeAvatarRequest(changeAvatarRequest: ChangeAvatarRequest): Observable<BaseResponseBean<IsSuccessResponse>>
        /**
         * The file travels as one OkHttp multipart part and comes back as an ImgResponse, while
         * the avatar change sends a separate ChangeAvatarRequest.
         */
        fun upLoadFile(fileMap: MultipartBody.Part):Observable<BaseResponseBean<ImgResponse>>
        fun updateCountryRequest(mCountryId: String): Observable<BaseResponseBean<IsSuccessResponse>>
    }
}
