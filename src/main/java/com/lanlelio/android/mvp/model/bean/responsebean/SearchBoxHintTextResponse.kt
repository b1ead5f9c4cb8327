/*
 * Wraps one non-null text string, which defaults to empty.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class SearchBoxHintTextResponse(
    val text: String = ""
)
