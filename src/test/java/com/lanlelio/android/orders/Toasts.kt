package com.lanlelio.android.orders

import android.widget.TextView
import com.lanlelio.android.R
import org.robolectric.shadows.ShadowToast

/** The text of the latest toast: the screens' own toast view (dialog_toast) or a plain one. */
fun latestToast(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.dialog_toast_tv)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()
