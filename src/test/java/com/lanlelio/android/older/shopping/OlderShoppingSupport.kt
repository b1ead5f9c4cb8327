package com.lanlelio.android.older.shopping

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.network.ApiRequest
import com.lanlelio.android.network.RequestManager
import com.lanlelio.android.older.money.payWithPassword
import com.lanlelio.android.ui.pay.NewPayActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the tests of the older product, shop, search, cart, favourites and web screens share. */

/** Starts [cls] as its caller does, with the extras [extras] puts. */
fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
    Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(extras)).setup().get()

/** The texts the adapter of [list] shows, row by row. */
fun rows(list: AdapterView<*>): List<List<String>> =
    (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list as ViewGroup)) }

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Sends [path] with [params] to the stand-in as the older screens do and waits for its answer. */
fun AppTestSupport.post(path: String, vararg params: Pair<String, String>): ApiRequest {
    val request = ApiRequest(path).apply { setParams(mapOf(*params)); setNeedLogin(true) }
    var answered = false
    RequestManager(RuntimeEnvironment.getApplication(), { answered = true }, "test").send(request)
    idleUntil(path) { answered }
    return request
}

/** Checks the values named in the SKU chooser on show, then confirms. */
fun choose(vararg values: String) {
    val dialog = ShadowDialog.getLatestDialog()
    val types = dialog.findViewById<ViewGroup>(R.id.sku_types)
    (0 until types.childCount).map { types.getChildAt(it) }.filterIsInstance<RadioGroup>()
        .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) as RadioButton } }
        .filter { it.text in values }.forEach { it.performClick() }
    dialog.findViewById<View>(R.id.sku_confirm).performClick()
}

/** Pays on the pay page that [from] opened last, with alice's pay password; the screen the payment then opens. */
fun AppTestSupport.payOnPayPage(from: Activity): Intent? {
    val pay = Robolectric.buildActivity(NewPayActivity::class.java, shadowOf(from).nextStartedActivityForResult.intent).setup().get()
    payWithPassword(pay, "123456")
    idleUntil("the payment") { pay.isFinishing }
    return shadowOf(pay).nextStartedActivity
}
