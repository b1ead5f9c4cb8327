package com.lanlelio.android.shop

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.utils.FirebaseAnalyticsSDK
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.lanlelio.android.R
import org.robolectric.android.controller.ActivityController

/** Lays the list out on a large screen so every row has a holder, then taps row [position]. */
fun RecyclerView.clickItem(position: Int) = holderAt(position).itemView.performClick()

fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    return findViewHolderForAdapterPosition(position)!!
}

/** The first view under [root] showing exactly [text]. */
fun viewWithText(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}

fun Activity.withText(text: String): TextView? = viewWithText(window.decorView, text)

/** The main screen as the launcher opens it (the build's manifest carries no versionName, which the app's version check reads). */
fun startMain(): MainActivity = mainController().get()

/**
 * What the launch leaves started before a shop screen opens: the Facebook SDK (started by its
 * provider in the merged manifest) and Firebase analytics (MainActivity's registerSDK).
 */
fun sdksStarted() {
    val app = RuntimeEnvironment.getApplication()
    FacebookSdk.setApplicationId("0")
    FacebookSdk.sdkInitialize(app)
    FirebaseAnalyticsSDK.initSDK(app)
}

fun mainController(): ActivityController<MainActivity> {
    sdksStarted()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** The text of the latest toast: a plain one, or the app's own toast view (MvcActivity.showToast). */
fun toastText(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    @Suppress("DEPRECATION")
    return toast.view?.findViewById<TextView>(R.id.dialog_toast_tv)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/** A finger dragging the list up past its end (the refresh layout's load-more gesture). */
fun pullUp(layout: View) {
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 2000f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)) {
        layout.onTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
    }
}
