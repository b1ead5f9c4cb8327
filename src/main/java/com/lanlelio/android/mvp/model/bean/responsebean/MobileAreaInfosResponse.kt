package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 分销商注册手机区号 (distribution/napi/register/GetPhoneAreaCode).
 */
data class MobileAreaInfosResponse(
        val mobileAreaInfos: ArrayList<CountryCodeBean>? = arrayListOf()
)
