package com.lanlelio.android.ui.mypanli.ship;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.OrderStatusFormatter;

import java.util.ArrayList;
import java.util.List;

/** The rows of the ship order list: number, status, date, carrier and total. */
class ShipAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<ShipInfo> orders = new ArrayList<ShipInfo>();

	ShipAdapter(Activity activity) {
		this.activity = activity;
	}

	void addAll(List<ShipInfo> list) {
		orders.addAll(list);
		notifyDataSetChanged();
	}

	void clear() {
		orders.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public ShipInfo getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_ship_order, parent, false);
		ShipInfo order = getItem(position);
		((TextView) view.findViewById(R.id.ship_item_id)).setText(activity.getString(R.string.shipdetail_shipid) + order.getOrderId());
		((TextView) view.findViewById(R.id.ship_item_status)).setText(OrderStatusFormatter.getStatusText(order.getStatus()));
		((TextView) view.findViewById(R.id.ship_item_time)).setText(DateUtils.formatDate(order.getCreateDate()));
		((TextView) view.findViewById(R.id.ship_item_delivery)).setText(order.getShipDeliveryName());
		((TextView) view.findViewById(R.id.ship_item_price)).setText(activity.getString(R.string.money, ListJoinUtils.formatPrice(order.getTotalPrice())));
		return view;
	}
}
