/*
 * Adds no fields; only the inherited msg, empty by default, is available.
 */
package com.lanlelio.android.mvp.evnetbus

class LoadSiteDetailCrawConfigEvent : BaseEvent()
