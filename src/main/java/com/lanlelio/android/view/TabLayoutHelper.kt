/*
 * Reaches a TabLayout's private tab strip through reflection and makes every tab view take an
 * equal share of the strip, with no padding and a 50 dp margin on each side. If the field lookup
 * or read throws, the exception is printed and the layout is left unchanged.
 */
package com.lanlelio.android.view

import android.annotation.SuppressLint
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.tabs.TabLayout
import com.lanlelio.android.utils.DisplayManager

import java.lang.reflect.Field

object TabLayoutHelper {
    @SuppressLint("ObsoleteSdkInt")
    fun setUpIndicatorWidth(tabLayout: TabLayout) {
        // getDeclaredField on the runtime class sees only the fields declared on that exact class.
        // The lookup therefore fails for a TabLayout subclass or for any TabLayout without an
        // mTabStrip field.
        val tabLayoutClass = tabLayout.javaClass
        var tabStrip: Field? = null
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip")
            tabStrip!!.isAccessible = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        var layout: LinearLayout? = null
        try {
            layout = if(tabStrip !=null) {
                tabStrip.get(tabLayout) as LinearLayout
            }else{
                null
            }
            // Requires the lookup to have succeeded; otherwise there is nothing to adjust.
            if (layout == null) return
            for (i in 0 until layout.childCount) {
                val tabView = layout.getChildAt(i)
                tabView.setPadding(0, 0, 0, 0)
                // A width of 0 with weight 1 gives every tab the same share of the strip, whatever
                // the length of its text.
                val params = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                // marginStart and marginEnd exist only from API 17, so on older devices the tabs
                // get no side margins.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.marginStart = DisplayManager.dip2px(50f)!!
                    params.marginEnd = DisplayManager.dip2px(50f)!!
                }
                tabView.layoutParams = params
                tabView.invalidate()
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }
}
