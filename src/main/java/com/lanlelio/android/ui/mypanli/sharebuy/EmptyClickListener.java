package com.lanlelio.android.ui.mypanli.sharebuy;

import android.view.View;

/** A tap on the error view loads the selected tab's first page again. */
class EmptyClickListener implements View.OnClickListener {
	private final ShareActivity screen;

	EmptyClickListener(ShareActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.pageIndex = 1;
		screen.loadShares(screen.selectedTab);
	}
}
