package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 描述：还是红包项
 */

data class ReturnMoneyPackgeListResponse(
    val activateStatus: Int = 0
)
