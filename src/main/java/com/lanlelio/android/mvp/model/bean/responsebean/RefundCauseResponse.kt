package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 描述：退货原因
 */

class RefundCauseResponse(var isCheck: Boolean = false, var text: String = "", var type: Int = 0)
