// Stand-in for Anko (org.jetbrains.anko): the Context / View helpers the app calls (alert, toast, and the
// backgroundColor / hintTextColor / imageResource properties).
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply { init() }

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AndroidAlertBuilder(this).apply {
    if (title != null) {
        this.title = title
    }
    this.message = message
    if (init != null) init()
}

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

/** Calls resolve to the View member of the same name; the app imports this name. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@JvmName("setViewBackgroundColor")
fun View.setBackgroundColor(color: Int) = setBackgroundColor(color)

var TextView.hintTextColor: Int
    get() = currentHintTextColor
    set(value) = setHintTextColor(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(value) = setImageResource(value)
