/*
 * Callback for a custom dialog's two buttons; each method receives the DialogInterface the click
 * came from.
 */
package com.lanlelio.android.common.extensions

import android.content.DialogInterface

/**
 * @ desc   : 自定义弹窗点击事件接口
 */
interface OnAlertListener{

    fun confirm(dialog: DialogInterface)

    fun close(dialog: DialogInterface)
}
