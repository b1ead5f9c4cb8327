package com.lanlelio.android.view.itemdecoration

import androidx.annotation.ColorInt

/**
 * One side line of an item's divider: whether it is drawn, its colour, its width and how far it
 * stays away from the two ends of that side (all in dp).
 */
class Y_SideLine(
        val isHave: Boolean,
        @ColorInt val color: Int,
        val widthDp: Float,
        val startPaddingDp: Float,
        val endPaddingDp: Float
)

/**
 * The lines around one item, built with [Y_DividerBuilder]; a null side has no line.
 */
class Y_Divider(
        val leftSideLine: Y_SideLine?,
        val topSideLine: Y_SideLine?,
        val rightSideLine: Y_SideLine?,
        val bottomSideLine: Y_SideLine?
)
