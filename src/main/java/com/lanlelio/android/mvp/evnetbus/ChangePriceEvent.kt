/*
 * Carries no fields of its own; the inherited msg starts empty.
 */
package com.lanlelio.android.mvp.evnetbus

class ChangePriceEvent : BaseEvent()
