/*
 * Supplies per-item dividers for a grid laid out in spanCount columns by overriding getDivider
 * from Y_DividerItemDecoration. It maps each position to its column with a modulo. Items in the
 * last column get the two side-line values mirrored from those of every other column. Only left
 * and right side lines are set, both in colorItem.
 */
package com.lanlelio.android.view

import android.content.Context

import com.lanlelio.android.view.itemdecoration.Y_Divider
import com.lanlelio.android.view.itemdecoration.Y_DividerBuilder
import com.lanlelio.android.view.itemdecoration.Y_DividerItemDecoration

class GridLayoutDividerItemDecoration1(
    val context: Context,
    val spanCount: Int,
    val withDp: Int,
    val colorItem: Int
) : Y_DividerItemDecoration(context) {

    /**
     * Column index of the last column, fixed once in init. spanCount must be positive, because
     * getDivider divides by it.
     */
    internal var end: Int = 0

    init {
        end = spanCount - 1
    }


    override fun getDivider(itemPosition: Int): Y_Divider {
        return when {
            // With spanCount 3, end is 2, so positions 2, 5 and 8 take this branch, while position
            // 4 (4 % 3 = 1) takes the other one. With spanCount 1, every item lands here.
            itemPosition % spanCount == end -> {
                Y_DividerBuilder()
                    .setLeftSideLine(
                        true,
                        colorItem,
                        5f,
                        0f,
                        0f
                    )
                    .setRightSideLine(
                        true,
                        colorItem,
                        withDp.toFloat(),
                        0f,
                        0f
                    )
                    .create()
            }
            else -> {
                Y_DividerBuilder()
                    .setLeftSideLine(
                        true,
                        colorItem,
                        withDp.toFloat(),
                        0f,
                        0f
                    )
                    .setRightSideLine(
                        true,
                        colorItem,
                        5f,
                        0f,
                        0f
                    )
                    .create()
            }
        }
    }
}
