package com.lanlelio.android.mvp.evnetbus

/**导航栏的网站切换 加载新的js*/
class LoadWebSiteJsEvent
