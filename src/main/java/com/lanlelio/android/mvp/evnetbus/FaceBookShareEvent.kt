/*
 * Holds four mutable strings, and each one defaults to empty.
 */
package com.lanlelio.android.mvp.evnetbus

class FaceBookShareEvent(
        var title: String = "",

        var linkUrl: String = "",

        var thumbImageUrl: String = "",

        var describe: String = ""
) : BaseEvent()
