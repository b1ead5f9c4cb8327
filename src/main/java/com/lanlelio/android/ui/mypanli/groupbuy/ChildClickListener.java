/*
 * Handles taps on the product rows of the group-buy expandable list. It reads the product at the
 * tapped group and child positions from the screen's adapter and opens that product's URL.
 * Returning true marks the tap as handled.
 */
package com.lanlelio.android.ui.mypanli.groupbuy;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanlelio.android.model.TuanProductModel;
import com.lanlelio.android.util.UiUtils;

/** A tap on a group buy's product opens its product page. */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
	private final MyGroupBuyActivity screen;

	ChildClickListener(MyGroupBuyActivity screen) {
		this.screen = screen;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		TuanProductModel product = screen.adapter.getChild(groupPosition, childPosition);
		UiUtils.openProduct(product.getProductUrl(), false, "5", screen, "");
		return true;
	}
}
