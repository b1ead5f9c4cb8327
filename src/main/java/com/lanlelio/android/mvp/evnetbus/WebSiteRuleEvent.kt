/*
 * Event carrying a url string, which defaults to empty.
 */
package com.lanlelio.android.mvp.evnetbus

class WebSiteRuleEvent(var url: String = "") : BaseEvent()
