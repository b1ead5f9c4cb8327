/*
 * An IntArray must be passed in; the inherited msg starts empty.
 */
package com.lanlelio.android.mvp.evnetbus

class CommoditySearchEevnet(
        var location: IntArray
) : BaseEvent()
