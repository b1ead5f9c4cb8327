package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 描述：商品详情 删除网站广告和规则提示 返回结构
 */

data class RemoveWebsiteAdResponse(
    val URL: String? = ""
)
