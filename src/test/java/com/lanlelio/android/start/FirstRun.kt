package com.lanlelio.android.start

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.GuideAc
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.SplashActivity
import com.lanlelio.android.utils.Preference
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opens the app from its launcher on a first run, as a user does: accepts the privacy dialog, grants
 * READ_PHONE_STATE, lets the splash lead on, pages through the guide and taps its button. [onScreen]
 * sees each screen as it shows (with the dialog that is open on it, if any). Returns MainActivity.
 */
fun AppTestSupport.openAppOnFirstRun(onScreen: (name: String, activity: Activity, dialogView: View?) -> Unit = { _, _, _ -> }): MainActivity {
    // A first run has no stored preferences; Preference keeps its file open across tests.
    Preference.clearPreference()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    idleUntil("the privacy dialog") { splash.mPrivacyPolicyDialog.isShowing }
    onScreen("privacy", splash, splash.mPrivacyPolicyDialog.contentView)
    splash.mPrivacyPolicyDialog.contentView.findViewById<View>(R.id.dialog_privacypolicy_tv_ok).performClick()
    idleUntil("the phone-state request") { shadowOf(splash).lastRequestedPermission != null }
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    val request = shadowOf(splash).lastRequestedPermission
    shadowOf(splash).nextStartedActivity // the system's permission prompt, answered here
    splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    val countDown = splash.findViewById<View>(R.id.splash_ll_count_down)
    idleUntil("the splash ad or its fallback") { countDown.isShown || shadowOf(splash).peekNextStartedActivity() != null }
    if (countDown.isShown) onScreen("splash", splash, null)
    idleUntil("the splash to lead on") { shadowOf(splash).peekNextStartedActivity() != null }

    val guide = Robolectric.buildActivity(GuideAc::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    val pager = guide.findViewById<ViewPager>(R.id.vp)
    for (page in 0 until pager.adapter!!.count) {
        pager.currentItem = page
        shadowOf(Looper.getMainLooper()).idle()
        onScreen("guide-${page + 1}", guide, null)
    }
    pager.findViewById<View>(R.id.btn_start).performClick()

    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/** The texts of the visible TextViews under [view], in tree order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}
