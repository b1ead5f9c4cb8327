package com.lanlelio.android.ui.mypanli.ship;

/** The delete question of the bottom button: the ship order goes by the same cancel request. */
class DeleteOrderListener extends CancelOrderListener {
	DeleteOrderListener(ShipDetailActivity screen) {
		super(screen);
	}
}
