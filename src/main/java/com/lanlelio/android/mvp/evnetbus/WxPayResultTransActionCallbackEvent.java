/*
 * Empty event subtype of BaseEvent, distinguished only by its class.
 */
package com.lanlelio.android.mvp.evnetbus;

public class WxPayResultTransActionCallbackEvent extends BaseEvent {
}
