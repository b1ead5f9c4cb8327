package com.lanlelio.android.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.R
import com.lanlelio.android.utils.SpUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The latest toast's text: a plain toast's, or the text of the app's own toast view (dialog_toast). */
fun toastText(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast()
            ?: toast.view?.findViewById<TextView>(R.id.dialog_toast_tv)?.text?.toString()
}

/** The row of [list] whose item_set_tv_text reads [text] (the settings-style lists), or null. */
fun Activity.rowOf(list: Int, text: String): View? {
    val recycler = findViewById<RecyclerView>(list)
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    recycler.layout(0, 0, 1080, 4000)
    for (i in 0 until recycler.childCount) {
        val child = recycler.getChildAt(i)
        if (child.findViewById<TextView>(R.id.item_set_tv_text)?.text?.toString() == text) return child
    }
    return null
}

/** Starts the screen [intent] names, as the system would after startActivity. */
fun <T : Activity> startNext(from: Activity, screen: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity
    check(intent.component?.className == screen.name) { "expected ${screen.name}, got ${intent.component}" }
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** No one logged in. The app's preferences are opened once per test run, so an earlier test's TOKEN may still be there. */
fun logOutStored() = SpUtils.put("TOKEN", "")
