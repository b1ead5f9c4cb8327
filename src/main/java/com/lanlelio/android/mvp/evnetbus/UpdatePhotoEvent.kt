package com.lanlelio.android.mvp.evnetbus

/*更新头像事件*/
class UpdatePhotoEvent(var imgStr: String = "") : BaseEvent()
