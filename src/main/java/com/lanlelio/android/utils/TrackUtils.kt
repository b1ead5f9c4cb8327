/*
 * Sends page analytics events to ZhugeSDK. Each event is built on the shared JSON from
 * getTrackDefaultJSON. ViewPage adds the stored view date and any extra pairs, while ViewPage2 and
 * LeavePage add the time elapsed since a given start, formatted by DateUtil.getHMS.
 */
package com.lanlelio.android.utils

import android.util.Log

import com.zhuge.analysis.stat.ZhugeSDK

import java.util.HashMap

import org.json.JSONObject

object TrackUtils {
    /**
     * 埋点公共参数
     */
    fun getTrackDefaultJSON(mNumberOfScreen: Int, mPageName: String, mPageLinkUrl: String, mRefere: String): JSONObject {
        // Terminal is fixed and the other fields copy the arguments, so every event carries the
        // same six base keys.
        return JSONObject().apply {
            put("Terminal", "Android")
            put("PageName", mPageName)
            put("PageLinkUrl", mPageLinkUrl)
            put("Refere", mRefere)
            put("AdSource", "")
            put("NumberOfScreen", mNumberOfScreen)
        }
    }


    fun ViewPage(numberOfScreen: Int, PageName: String, PageLinkUrl: String, Refere: String, map: HashMap<String, Any> = hashMapOf()) {
        // The event name joins a prefix with the page name, e.g. ViewPage-Home for PageName Home,
        // so each page is tracked as its own event.
        ZhugeSDK.getInstance().track(ContextUtil.getContext(), "ViewPage-$PageName", getTrackDefaultJSON(numberOfScreen, PageName, PageLinkUrl, Refere).apply {
            put("ViewDate", SpUtils["VIEWDATE", ""])
            // Extra entries are put after the common fields, so a map key such as PageName
            // overwrites the default value.
            if (map.size > 0) {
                map.forEach {
                    put(it.key, it.value)
                }
            }
        }.apply {
            Log.e("iiiiiiiii", this.toString())
        })
    }

    fun ViewPage2(numberOfScreen: Int, PageName: String, PageLinkUrl: String, Refere: String, startTime: Long) {
        ZhugeSDK.getInstance().track(ContextUtil.getContext(), "ViewPage2-$PageName", getTrackDefaultJSON(numberOfScreen, PageName, PageLinkUrl, Refere).apply {
            // startTime must be in milliseconds on the System.currentTimeMillis() clock. For
            // example, a start 90000 ms ago passes 90000 to getHMS.
            put("VisitSeconds", DateUtil.getHMS(System.currentTimeMillis() - startTime))
        })
    }

    fun LeavePage(numberOfScreen: Int, PageName: String, PageLinkUrl: String, Refere: String, startTime: Long) {
        // Same payload as ViewPage2; only the LeavePage- event name prefix differs.
        ZhugeSDK.getInstance().track(ContextUtil.getContext(), "LeavePage-$PageName", getTrackDefaultJSON(numberOfScreen, PageName, PageLinkUrl, Refere).apply {
            put("VisitSeconds", DateUtil.getHMS(System.currentTimeMillis() - startTime))
        })
    }

}
