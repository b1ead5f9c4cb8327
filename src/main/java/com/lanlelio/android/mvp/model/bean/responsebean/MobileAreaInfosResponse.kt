package com.lanlelio.android.mvp.model.bean.responsebean

import com.google.gson.annotations.SerializedName

/**
 * 分销商注册手机区号 (distribution/napi/register/GetPhoneAreaCode).
 */
data class MobileAreaInfosResponse(
        @SerializedName("MobileAreaInfos")
        val mobileAreaInfos: ArrayList<CountryCodeBean>? = arrayListOf()
)
