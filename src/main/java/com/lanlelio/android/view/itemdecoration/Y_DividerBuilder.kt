/*
 * Collects up to four side lines through chained setters that each return the builder. `create`
 * then puts the lines set so far into a `Y_Divider`. Calling a setter again replaces that side.
 */
package com.lanlelio.android.view.itemdecoration

import androidx.annotation.ColorInt

/**
 * Builds a [Y_Divider]; sides that are not set get no line.
 */
class Y_DividerBuilder {

    /**
     * Stays null until its setter runs. The decoration treats null like `isHave` false: no space
     * and no drawing.
     */
    private var leftSideLine: Y_SideLine? = null
    private var topSideLine: Y_SideLine? = null
    private var rightSideLine: Y_SideLine? = null
    private var bottomSideLine: Y_SideLine? = null

    fun setLeftSideLine(isHave: Boolean, @ColorInt color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float): Y_DividerBuilder {
        leftSideLine = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp)
        return this
    }

    fun setTopSideLine(isHave: Boolean, @ColorInt color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float): Y_DividerBuilder {
        topSideLine = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp)
        return this
    }

    fun setRightSideLine(isHave: Boolean, @ColorInt color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float): Y_DividerBuilder {
        rightSideLine = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp)
        return this
    }

    fun setBottomSideLine(isHave: Boolean, @ColorInt color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float): Y_DividerBuilder {
        bottomSideLine = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp)
        return this
    }

    /**
     * The builder keeps its lines after this call, so a later `create` gives the same sides plus
     * any set in between.
     */
    fun create(): Y_Divider = Y_Divider(leftSideLine, topSideLine, rightSideLine, bottomSideLine)
}
