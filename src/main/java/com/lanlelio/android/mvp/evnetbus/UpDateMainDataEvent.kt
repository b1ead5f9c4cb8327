package com.lanlelio.android.mvp.evnetbus

/**修改公共数据 如 余额*/
class UpDateMainDataEvent() : BaseEvent()
