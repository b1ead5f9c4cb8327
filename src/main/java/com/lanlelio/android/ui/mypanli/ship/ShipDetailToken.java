package com.lanlelio.android.ui.mypanli.ship;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.ShipDetail;

/** The type of a ship order's detail answer. */
class ShipDetailToken extends TypeToken<ShipDetail> {
	ShipDetailToken(ShipDetailActivity screen) {
	}
}
