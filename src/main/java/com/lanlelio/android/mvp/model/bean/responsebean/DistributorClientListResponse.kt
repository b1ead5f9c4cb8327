package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

//邀请客户列表
data class DistributorClientListResponse(
    val Index: Int? = 0,
    val Avatar: String? = null,
    val CreateTime: String? = null,
    val LastActiveTime: String? = null,
    val LevelName: String? = null,
    val NickName: String? = null,
    val ShareCod: String? = null,
    val SubCommission: String? = null

    ) : Serializable
