/*
 * Answers the confirm-receipt dialog: confirm calls the screen's confirmReceived, and the cancel
 * button does nothing, so no receipt is sent.
 */
package com.lanlelio.android.ui.mypanli.ship;

import com.lanlelio.android.util.DialogUtils;

/** The confirm-receipt question: confirming confirms the receipt. */
class ConfirmReceivedListener implements DialogUtils.DialogListener {
	private final ShipDetailActivity screen;

	ConfirmReceivedListener(ShipDetailActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onConfirmClick() {
		screen.confirmReceived();
	}

	@Override
	public void onCancleClick() {
	}
}
