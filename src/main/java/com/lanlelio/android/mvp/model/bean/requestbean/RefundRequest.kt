/*
 * Paged query defaulting to status "2", the first page and fifteen items per page.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class RefundRequest(
    var Status: String = "2",
    var page: Int = 1,
    var pagesize: Int = 15
)
