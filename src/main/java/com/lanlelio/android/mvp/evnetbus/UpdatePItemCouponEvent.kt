/*
 * Carries no payload; only the inherited msg, initially empty, is available.
 */
package com.lanlelio.android.mvp.evnetbus

class UpdatePItemCouponEvent() : BaseEvent()
