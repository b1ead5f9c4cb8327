/*
 * Settings contract that reuses the version-check contract unchanged for all three roles.
 */
package com.lanlelio.android.mvp.contract

/**
 * 说明：设置契约类
 */

interface SetContract {

    interface Model : CheckVersionContract.Model

    interface View : CheckVersionContract.View

    interface Presenter : CheckVersionContract.Presenter

}
