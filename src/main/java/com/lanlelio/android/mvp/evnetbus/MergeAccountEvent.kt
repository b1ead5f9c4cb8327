/*
 * response defaults to null, so any reader must handle a missing value.
 */
package com.lanlelio.android.mvp.evnetbus

import com.lanlelio.android.mvp.model.bean.responsebean.BindSuccessResponse

class MergeAccountEvent(var response: BindSuccessResponse?=null):BaseEvent()
