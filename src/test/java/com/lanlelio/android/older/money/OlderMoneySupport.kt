package com.lanlelio.android.older.money

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.UserInfo
import com.lanlelio.android.network.ApiRequest
import com.lanlelio.android.network.RequestManager
import com.lanlelio.android.ui.pay.NewPayActivity
import com.lanlelio.android.ui.pay.PayBaseActivity
import com.lanlelio.android.util.JsonUtils
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.view.PayDialog
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests of the older money screens share. */

/** Sends [path] of the older API with [params] as the older screens do, and waits for the answer. */
fun AppTestSupport.olderRequest(path: String, vararg params: Pair<String, String>): ApiRequest {
    var answered: ApiRequest? = null
    val request = ApiRequest(path).apply { setNeedLogin(true); setParams(mapOf(*params)) }
    RequestManager(RuntimeEnvironment.getApplication(), { answered = it }, "test").send(request)
    idleUntil("the answer to $path") { answered != null }
    return request
}

/** Logs [userName] in as the older log-in leaves it: the token stored and the user's UserInfo kept. */
fun AppTestSupport.logInOlder(userName: String) {
    logIn(userName)
    val answer = olderRequest("User/UserInfos")
    UserManager.saveUser(JsonUtils.fromJson<UserInfo>(JSONObject(answer.result).getString("userInfo"), UserInfo::class.java))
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

/** Once the pay page shows the balance: taps its pay button and types [password] into the pay password it asks. */
fun AppTestSupport.payWithPassword(pay: NewPayActivity, password: String) {
    idleUntil("the balance") { pay.textOf(R.id.payment_balance).isNotEmpty() }
    pay.tap(R.id.btn_submit)
    idleUntil("the pay password asked") { payDialog(pay)?.isShowing == true }
    val asked = payDialog(pay)!!
    asked.contentView.findViewById<EditText>(R.id.dialog_ed_paypwd).setText(password)
    asked.contentView.findViewById<View>(R.id.dialog_tv_pay).performClick()
}

private fun payDialog(pay: NewPayActivity) =
        PayBaseActivity::class.java.getDeclaredField("payDialog").apply { isAccessible = true }.get(pay) as PayDialog?
