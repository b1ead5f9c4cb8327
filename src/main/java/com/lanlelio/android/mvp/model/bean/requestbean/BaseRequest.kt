package com.lanlelio.android.mvp.model.bean.requestbean

import java.io.Serializable

/**
 * 请求入参基类
 */
open class BaseRequest(
        var page: Int = 1,
        var  pagesize: Int = 15
): Serializable
