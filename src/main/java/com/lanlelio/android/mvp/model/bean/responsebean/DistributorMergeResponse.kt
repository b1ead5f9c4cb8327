package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

/**
 * 分销合并数据
 */
data class DistributorMergeResponse(
        //---------------------------申请开通
        val FxPlatformId: String? = null,
        // 分销申请页面的加载内容
        val JumpUrl: String? = null,
        //---------------------------分销详情
        // 分销图标地址
        val FxIcon: String? = null,
        // 分销返佣标题
        val FxTitle: String? = null,
        // 分销详细描述
        val FxDescription: String? = null,
        // 分销二维码地址
        val QRCodeUrl: String? = null,
        // 分销头像地址
        val Avatar: String? = null,
        // 邀请码
        val ParentCode: String? = null,
        // 分销商开通时间
        val AgentOn: String? = null,
        // 冻结时间
        val FrozenOn: String? = null,
        // 审核状态
        val PassStatus: String? = null,
        // 分销等级
        val LevelName: String? = null,
        // 分销本周收益
        val ThisWeekIncome: String? ="",
        // 分销今天收益
        val TodayIncome: String? ="",
        // 分销总收益
        val TotalIncome: String? ="",
        // 分销昨日收益
        val YesterdayIncome: String? ="",
        // 客户总数
        val ClientCount: String? = null,
        // 团队总数
        val TeamCount: String? = null,
        // 可提现
        val AbleExtractAmount: String? = "",
        // 昵称
        val NickName: String? = null,
        // 邀请码
        val ShareCode: String? = null

) : Serializable
