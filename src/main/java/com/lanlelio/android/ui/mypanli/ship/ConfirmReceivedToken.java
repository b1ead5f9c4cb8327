package com.lanlelio.android.ui.mypanli.ship;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.ConfirmReceived;

/** The type of the confirm-receipt answer. */
class ConfirmReceivedToken extends TypeToken<ConfirmReceived> {
	ConfirmReceivedToken(ShipDetailActivity screen) {
	}
}
