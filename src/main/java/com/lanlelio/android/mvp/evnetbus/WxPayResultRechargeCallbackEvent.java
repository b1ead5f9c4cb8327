/*
 * Marker event type that adds no fields or methods to BaseEvent.
 */
package com.lanlelio.android.mvp.evnetbus;

public class WxPayResultRechargeCallbackEvent extends BaseEvent {
}
