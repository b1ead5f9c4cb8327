/*
 * Holds one page of consultation summaries with a total count. Parcelize generates the Parcelable
 * code, so the response and each X entry can go into a Bundle or Intent. UserStatus is the only
 * var, so an entry's status can change in place.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServiceMsgResponse(
        val List: ArrayList<X>? = arrayListOf(), //消息列表
        val TotalRecord: Int = 0

) : Parcelable {

    @Parcelize
    data class X(
            val ConsultingType: Int = 0, //咨询类型
            val ConsultingTypeDes: String? = "", //咨询具体事件描述
            val DateCreated: String? = "", //起始时间
            val Id: Long = 0,
            val LastMessage: String? = "", //最后一句消息内容
            val ObjectId: String? = "", //唯一标示
            val Title: String? = "", //标题
            var UserStatus: Int = 0 //用户状态
    ) : Parcelable
}
