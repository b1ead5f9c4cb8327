package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

/**
 * 团队list
 */

data class DistributorTeamListResponse(
        val Avatar: String? = null,
        //头像ID
        val CreateTime: String? = null,
        //创建时间
        val LastActiveTime: String? = null,
        //最近活跃时间
        val LevelName: String? = null,
        //等级名
        val NickName: String? = null,
        //昵称
        val ShareCode: String? = null,
        //分享码
        val SubCommission: String? = null,
        //提成
        val SubMemberQuantity: String? = null //下级人数
) : Serializable
