/*
 * Pairs an Int with a String; neither has a default, so callers must pass both.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class ImgTextBean(
    val iconRes: Int,
    val str: String
)
