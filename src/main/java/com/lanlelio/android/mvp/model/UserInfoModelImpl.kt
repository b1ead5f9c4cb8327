/*
 * Handles profile edits by forwarding each one to the Retrofit service: changing the avatar,
 * uploading a file as a multipart part, and changing the country. The upload replies with
 * ImgResponse, while the avatar and country changes reply with IsSuccessResponse.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.UserInfoContract
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeAvatarRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ImgResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

import okhttp3.MultipartBody

class UserInfoModelImpl : UserInfoContract.Model {

    override fun changeAvatarRequest(changeAvatarRequest: ChangeAvatarRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
        return RetrofitManager.getService().changeAvatar(changeAvatarRequest)
    }

    override fun upLoadFile(fileMap: MultipartBody.Part): Observable<BaseResponseBean<ImgResponse>> {
        return RetrofitManager.getService().uploadFile(fileMap)
    }


    /**
     * Every updateCountryRequest call on this instance shares this body. Each call overwrites
     * CountryId, so a call with "12" followed by a call with "34" leaves only "34" in it.
     */
    val jsonObject = JsonObject()
    override fun updateCountryRequest(mCountryId: String): Observable<BaseResponseBean<IsSuccessResponse>> {
        jsonObject.addProperty("CountryId", mCountryId)
        return RetrofitManager.getService().changeUserCountry(jsonObject)
    }
}
