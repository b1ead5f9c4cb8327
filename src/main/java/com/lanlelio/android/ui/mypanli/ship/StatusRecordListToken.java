package com.lanlelio.android.ui.mypanli.ship;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.ShipStatusRecord;

import java.util.List;

/** The type of a ship order's status records answer. */
class StatusRecordListToken extends TypeToken<List<ShipStatusRecord>> {
	StatusRecordListToken(ShipDetailActivity screen) {
	}
}
