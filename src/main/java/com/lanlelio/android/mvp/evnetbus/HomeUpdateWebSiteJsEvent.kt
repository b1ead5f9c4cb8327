/*
 * Holds read-only script text and a URL, both empty unless given.
 */
package com.lanlelio.android.mvp.evnetbus

class HomeUpdateWebSiteJsEvent(
        val jsStream: String = "",
        val jsUrl: String = ""
) : BaseEvent()
