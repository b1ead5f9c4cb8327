package com.lanlelio.android.older.orders

import android.app.Activity
import android.view.View
import android.widget.Spinner
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.network.ApiRequest
import com.lanlelio.android.network.RequestManager
import com.lanlelio.android.util.JsonUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** What the tests of the older order, ship, address, self-purchase and share screens share. */

/** Posts [path] to the stand-in through the older request layer, as a screen would, and waits for the answer. */
fun AppTestSupport.older(path: String, vararg params: Pair<String, String>): ApiRequest {
    var answer: ApiRequest? = null
    val request = ApiRequest(path).apply { setParams(mapOf(*params)) }
    RequestManager(RuntimeEnvironment.getApplication(), { answer = it }, "test").send(request)
    idleUntil(path) { answer != null }
    return answer!!
}

/** The answer's Result read as [T]. */
inline fun <reified T> ApiRequest.resultAs(): T = JsonUtils.fromJson(result, object : TypeToken<T>() {}.type)

/** Picks the spinner's row that reads [text]. */
fun Activity.pick(spinner: Int, text: String) {
    val view = findViewById<Spinner>(spinner)
    val row = (0 until view.adapter.count).first { view.adapter.getItem(it).toString() == text }
    view.setSelection(row)
    view.onItemSelectedListener.onItemSelected(view, null, row, row.toLong())
}

/** Taps the confirm button of the confirm dialog showing now. */
fun confirmDialog() {
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_thirdbind_tv_ok).performClick()
}
