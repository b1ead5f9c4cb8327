/*
 * A paged, serializable consumption-record query that starts at page 1 with 20 rows, AmountType 0
 * and the label "全部".
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import java.io.Serializable

class ConsumptionrecordRequest(
    var page: Int = 1,
    val pagesize: Int = 20,
    var AmountType: Int = 0,
    var text: String = "全部"
) : Serializable
