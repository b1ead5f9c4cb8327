/*
 * Holds optional profile fields; each defaults to null rather than an empty string.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class ModifyInfoRequest(
        var NickName: String? = null,//昵称
        var Gender:String?=null,  //性别
        var Country:String?=null,//国家
        var Birthday:String?=null,//生日
        var TrueName:String?=null  //真实姓名
)
