/*
 * Supplies per-item side lines for a grid list through `getDivider`. Position 0 gets a divider
 * with no lines. Every other item gets left and right lines in `colorItem`, with `withDp` on one
 * side and 5 on the other, chosen by the item's column.
 */
package com.lanlelio.android.view

import android.content.Context

import com.lanlelio.android.view.itemdecoration.Y_Divider
import com.lanlelio.android.view.itemdecoration.Y_DividerBuilder
import com.lanlelio.android.view.itemdecoration.Y_DividerItemDecoration

class GridLayoutDividerItemDecoration(val context: Context, val spanCount: Int, val withDp: Int, val colorItem: Int) : Y_DividerItemDecoration(context) {
    /**
     * `end` is the remainder that marks the last column, for example 1 when `spanCount` is 2.
     */
    internal var end = spanCount - 1

    override fun getDivider(itemPosition: Int): Y_Divider {
        return if (itemPosition != 0) {
            // With `spanCount` 2, positions 1, 3 and 5 take this branch (left `withDp`, right 5),
            // while positions 2 and 4 take the other.
            if (itemPosition % spanCount == end) {
                Y_DividerBuilder()//分割线构建者
                        .setLeftSideLine(true, colorItem, withDp.toFloat(), 0f, 0f)
                        .setRightSideLine(true, colorItem, 5f, 0f, 0f)
                        .create()
            } else {
                Y_DividerBuilder()//分割线构建者
                        .setLeftSideLine(true, colorItem, 5f, 0f, 0f)
                        .setRightSideLine(true, colorItem, withDp.toFloat(), 0f, 0f)
                        .create()
            }
        } else {
            Y_DividerBuilder()//分割线构建者
                    .create()
        }
    }
}
