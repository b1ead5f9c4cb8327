/*
 * Freight query with an Amount plus paging, defaulting to page 1 of 100 items.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class FreightRequest (
        var Amount:Double = 0.0,
        var page:Int = 1,
        var pagesize:Int = 100
)
