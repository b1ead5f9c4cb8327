package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * description : 分享信息
 */
class ShareResponse(var title: String = "", var iconRes: Int = 0)
