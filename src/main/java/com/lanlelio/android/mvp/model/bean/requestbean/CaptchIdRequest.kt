/*
 * Plain class, not a data class, so it has no generated equals or copy; Type defaults to 1.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class CaptchIdRequest(
        val Type: Int = 1
)
