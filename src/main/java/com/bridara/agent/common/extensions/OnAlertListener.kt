/*
 * Callback pair that a dialog's owner implements to react to a confirm or a cancel action.
 */
package com.bridara.agent.common.extensions

import android.content.DialogInterface

interface OnAlertListener {
    //确定
    fun confirm(dialog: DialogInterface)
    //取消
    fun close(dialog: DialogInterface)
}
