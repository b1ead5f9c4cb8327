/*
 * Binds each ShipInfo of the ship order list into an item_ship_order row through the base
 * adapter's setText, formatting the status, the creation date and the total with the shared
 * utility classes.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.app.Activity;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.OrderStatusFormatter;

/** The rows of the ship order list: number, status, date, carrier and total. */
class ShipAdapter extends ItemListAdapter<ShipInfo> {

	ShipAdapter(Activity activity) {
		super(activity, R.layout.item_ship_order);
	}

	@Override
	protected void bind(View row, ShipInfo order, int position) {
		// The order id is appended directly after the shipdetail_shipid label text.
		setText(row, R.id.ship_item_id, context.getString(R.string.shipdetail_shipid) + order.getOrderId());
		setText(row, R.id.ship_item_status, OrderStatusFormatter.getStatusText(order.getStatus()));
		setText(row, R.id.ship_item_time, DateUtils.formatDate(order.getCreateDate()));
		setText(row, R.id.ship_item_delivery, order.getShipDeliveryName());
		// The total is first formatted by formatPrice, then passed as the argument of the money
		// string resource.
		setText(row, R.id.ship_item_price, context.getString(R.string.money, ListJoinUtils.formatPrice(order.getTotalPrice())));
	}
}
