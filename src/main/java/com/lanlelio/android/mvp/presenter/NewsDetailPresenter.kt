/*
 * Presenter tying the MsgDetailAc view to MainModel, adding no behavior of its own.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.model.MainModel
import com.lanlelio.android.mvp.ui.activity.MsgDetailAc

class NewsDetailPresenter : BasePresenter<MsgDetailAc, MainModel>() {
}
