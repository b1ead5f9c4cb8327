package com.lanlelio.android.older.community

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.model.ResultUser
import com.lanlelio.android.network.ApiRequest
import com.lanlelio.android.network.RequestManager
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.util.JsonUtils
import com.lanlelio.android.util.UserManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests of the older community screens share. */

val app get() = RuntimeEnvironment.getApplication()

/**
 * Logs [userName] in as the older log-in leaves it, with the community profile kept as the post
 * screen keeps it after "Social/CheckUser".
 */
fun AppTestSupport.logInCommunity(userName: String): ResultUser {
    logInOlder(userName)
    val info = UserManager.getUserInfo()!!
    var user: ResultUser? = null
    val request = ApiRequest("Social/CheckUser").apply {
        setParams(mapOf("UserID" to info.userId.toString(), "UserName" to info.nickName, "UserFace" to info.avatarUrl))
    }
    RequestManager(app, { user = JsonUtils.fromJson(it.result, ResultUser::class.java) }, "test").send(request)
    idleUntil("the community profile") { user != null }
    UserManager.saveUser(user)
    return user!!
}

/** The screen [from] started last (and takes it off the list). */
fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

/** The rows of [list] (headers left out), each as the texts its adapter shows. */
fun rows(list: ListView): List<List<String>> =
    (list.headerViewsCount until list.count).map { com.lanlelio.android.older.money.rowTexts(list, it) }
