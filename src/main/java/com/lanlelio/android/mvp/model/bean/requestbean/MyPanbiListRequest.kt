/*
 * Adds a name and a record type to what BaseRequest provides, defaulting to empty and 0.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class MyPanbiListRequest(
    var name: String = "",
    var RecordType: Int = 0
) : BaseRequest()
