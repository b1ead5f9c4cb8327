// Stand-in for SlideBack (com.parfoismeng.slidebacklib): registers an activity's "slide back" callback.
// No edge-swipe gesture is tracked; the registry keeps each activity's callback until it is unregistered.
package com.parfoismeng.slidebacklib

import android.app.Activity
import java.util.WeakHashMap

private val slideBackCallbacks = WeakHashMap<Activity, () -> Unit>()

fun Activity.registerSlideBack(haveScroll: Boolean = false, callBack: () -> Unit) {
    slideBackCallbacks[this] = callBack
}

fun Activity.unregisterSlideBack() {
    slideBackCallbacks.remove(this)
}
