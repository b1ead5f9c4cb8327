package com.lanlelio.android.ui.mypanli.sharebuy;

import android.view.View;
import android.widget.AdapterView;

/** Picking a tab in the sort popup shows that tab's first page. */
class SortItemClickListener implements AdapterView.OnItemClickListener {
	private final ShareActivity screen;

	SortItemClickListener(ShareActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		screen.popupWindow.dismiss();
		screen.selectedTab = position;
		screen.pageIndex = 1;
		screen.loadShares(position);
	}
}
