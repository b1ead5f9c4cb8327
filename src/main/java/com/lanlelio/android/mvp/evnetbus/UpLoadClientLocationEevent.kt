package com.lanlelio.android.mvp.evnetbus

/**上传地理信息成功通知*/
class UpLoadClientLocationEevent() : BaseEvent()
