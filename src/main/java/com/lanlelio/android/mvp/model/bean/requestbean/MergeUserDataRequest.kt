/*
 * A plain class, not a data class, so equality compares references, not MergeRecordId.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class MergeUserDataRequest(var MergeRecordId: String = "")
