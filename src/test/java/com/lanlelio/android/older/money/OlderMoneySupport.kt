package com.lanlelio.android.older.money

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.model.UserInfo
import com.lanlelio.android.network.ApiRequest
import com.lanlelio.android.network.RequestManager
import com.lanlelio.android.util.JsonUtils
import com.lanlelio.android.util.UserManager
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests of the older money screens share. */

/** Logs [userName] in as the older log-in leaves it: the token stored and the user's UserInfo kept. */
fun AppTestSupport.logInOlder(userName: String) {
    logIn(userName)
    var info: UserInfo? = null
    val request = ApiRequest("User/UserInfos").apply { setNeedLogin(true) }
    RequestManager(RuntimeEnvironment.getApplication(), {
        info = JsonUtils.fromJson<UserInfo>(JSONObject(it.result).getString("userInfo"), UserInfo::class.java)
    }, "test").send(request)
    idleUntil("the user's info") { info != null }
    UserManager.saveUser(info)
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

fun Activity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

/** The texts of row [position] of [list], as its adapter shows them. */
fun rowTexts(list: ListView, position: Int): List<String> {
    val row = list.adapter.getView(position, null, list)
    return texts(row)
}

private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The class name of the screen [from] started last (and takes it off the list). */
fun startedFrom(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className
