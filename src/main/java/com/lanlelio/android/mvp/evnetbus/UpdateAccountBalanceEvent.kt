package com.lanlelio.android.mvp.evnetbus

/**
 * 更新主页余额数据
 */
class UpdateAccountBalanceEvent()
