/*
 * Answers the cancel dialog: confirm calls the screen's cancelShipOrder, and the cancel button
 * does nothing, so the order stays as it is.
 */
package com.lanlelio.android.ui.mypanli.ship;

import com.lanlelio.android.util.DialogUtils;

/** The cancel question: confirming cancels the ship order. */
class CancelOrderListener implements DialogUtils.DialogListener {
	private final ShipDetailActivity screen;

	CancelOrderListener(ShipDetailActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onConfirmClick() {
		screen.cancelShipOrder();
	}

	@Override
	public void onCancleClick() {
	}
}
