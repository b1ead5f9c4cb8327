package com.lanlelio.android.mvp.evnetbus

/**
 * Tells the shopping cart whether to show its edit button and check-all bar: type 1 shows them,
 * any other type hides them.
 */
class ShopCartCheckAllEvent(var type: Int = 0) : BaseEvent()
