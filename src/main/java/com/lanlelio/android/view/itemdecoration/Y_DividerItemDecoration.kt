/*
 * Calls `getDivider` for each item on every offset pass and again for each visible child on every
 * draw. The decoration reserves each present line's width as an outward offset and then paints a
 * rectangle of that width into the reserved space. All drawing shares one `Paint`, whose colour is
 * reset before each rectangle.
 */
package com.lanlelio.android.view.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An item decoration whose lines are chosen per item: subclasses return the [Y_Divider] of each
 * adapter position. Each line present takes its width as space on that side of the item and is
 * drawn in that space, shortened by its start/end padding.
 */
abstract class Y_DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    abstract fun getDivider(itemPosition: Int): Y_Divider

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // `viewLayoutPosition` is the position in the latest layout pass, which can differ from
        // the adapter position while adapter changes are pending.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val divider = getDivider(position)
        // For example, a bottom line of 1 dp at density 3 reserves 3 px below the item; a side
        // without a line reserves 0.
        outRect.set(
                width(divider.leftSideLine),
                width(divider.topSideLine),
                width(divider.rightSideLine),
                width(divider.bottomSideLine)
        )
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = (child.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val divider = getDivider(position)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The item's bounds including its margins.
            val left = child.left - params.leftMargin
            val top = child.top - params.topMargin
            val right = child.right + params.rightMargin
            val bottom = child.bottom + params.bottomMargin

            divider.leftSideLine?.let { line ->
                if (line.isHave) {
                    val w = width(line)
                    // Vertical lines reach into the top and bottom line spaces so that the corners
                    // meet, and are then cut back by their start/end padding. With 3 px top and
                    // bottom lines and no padding, the line spans top − 3 to bottom + 3.
                    drawLine(c, line, left - w, top - width(divider.topSideLine) + px(line.startPaddingDp),
                            left, bottom + width(divider.bottomSideLine) - px(line.endPaddingDp))
                }
            }
            divider.rightSideLine?.let { line ->
                if (line.isHave) {
                    val w = width(line)
                    drawLine(c, line, right, top - width(divider.topSideLine) + px(line.startPaddingDp),
                            right + w, bottom + width(divider.bottomSideLine) - px(line.endPaddingDp))
                }
            }
            // Horizontal lines span only the item's width including margins, not the side line
            // spaces, so they do not overlap the vertical lines at the corners.
            divider.topSideLine?.let { line ->
                if (line.isHave) {
                    val w = width(line)
                    drawLine(c, line, left + px(line.startPaddingDp), top - w, right - px(line.endPaddingDp), top)
                }
            }
            divider.bottomSideLine?.let { line ->
                if (line.isHave) {
                    val w = width(line)
                    drawLine(c, line, left + px(line.startPaddingDp), bottom, right - px(line.endPaddingDp), bottom + w)
                }
            }
        }
    }

    private fun drawLine(c: Canvas, line: Y_SideLine, left: Int, top: Int, right: Int, bottom: Int) {
        // The paint is shared, so its colour is set on every call.
        paint.color = line.color
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
    }

    /** Space a side takes, in pixels; 0 when it has no line. */
    private fun width(line: Y_SideLine?): Int = if (line != null && line.isHave) px(line.widthDp) else 0

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel; 0.5 dp at density 3 gives 1.5
     * + 0.5 = 2 px.
     */
    private fun px(dp: Float): Int = (dp * density + 0.5f).toInt()
}
