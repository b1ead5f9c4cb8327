package com.lanlelio.android.mvp.model.bean.responsebean

import com.lanlelio.android.utils.RechargeWay

/**
 * 充值方式bean类
 */
class TopUpMethodResponse(
        var name: String = "",  //充值方式名称
        var type: Int = RechargeWay.RECHARGEWAY_WX.code,  //充值方式类型
        var iconRes: Int = 0,   //icon
        var isCheck: Boolean = false,   //是否选中
        var description: String = "" //描述
)
