/*
 * Models the top-up channel list response, where each Channel mixes server fields with UI-only
 * state for icon, clickability and selection, and the server's CurrencyDes key is mapped onto
 * describe through SerializedName.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import com.google.gson.annotations.SerializedName
import com.lanlelio.android.utils.RechargeWay

/**
 * 获取充值渠道列表
 */
data class TopUpChannelListResponse(
    val ChannelList : ArrayList<Channel> = arrayListOf()
) {
    /**
     * When RechargeChannelType is not supplied, the constructor default is
     * RechargeWay.RECHARGEWAY_WX.code, so a new channel starts enabled, unselected and typed as
     * that way.
     */
    data class Channel(
            var isClick: Boolean = true,    //当前是否可点击
            var iconRes: Int = 0,       //充值方式icon
            var isCheck: Boolean = false,   //是否选中
            @SerializedName("CurrencyDes")
            var describe: String = "", //充值渠道后台返回字段
            var ChannelName: String? = "",  //中文说明(后台返回)
            val HandlingFeeDes: String? = "",   //币种的手续费说明
            val RechargeChannelType: Int = RechargeWay.RECHARGEWAY_WX.code, //充值渠道类型
            val Sort: Int = 0   //排序
    )
}
