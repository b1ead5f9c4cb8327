/*
 * Holds one mutable string, empty by default, beside the inherited msg.
 */
package com.lanlelio.android.mvp.evnetbus

class RemoveSkuInfoStrEvent(var skuStr: String = "") : BaseEvent()
