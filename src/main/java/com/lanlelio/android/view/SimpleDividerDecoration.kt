/*
 * Reserves a strip of dividerHeight pixels below each item in getItemOffsets, then onDraw paints
 * that strip under every attached child, so both steps rely on the same height.
 */
package com.lanlelio.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A one-pixel line of colour [colorRes] under every item of a vertical list, across the list's
 * padded width.
 */
class SimpleDividerDecoration(context: Context?, @ColorRes colorRes: Int) : RecyclerView.ItemDecoration() {

    private val dividerHeight = 1

    private val dividerPaint = Paint().apply {
        // A null context throws here, when the decoration is created.
        color = ContextCompat.getColor(context!!, colorRes)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Only the children currently attached are visited, so only visible rows get a line.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The line fills the reserved gap: a child ending at y=120 gets a line from 120 to
            // 121.
            val top = child.bottom
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), dividerPaint)
        }
    }
}
