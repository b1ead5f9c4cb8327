package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 描述：红包是否能打开 查看红包status状态
 */

data class RedPackageStatusResponse(
    val describe: String? = null,//描述
    val status: Int? = 0//状态
)
