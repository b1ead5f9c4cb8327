package com.lanlelio.android.ui.mypanli.groupbuy;

import android.view.View;

/** The reload button loads the first page again. */
class RetryClickListener implements View.OnClickListener {
	private final MyGroupBuyActivity screen;

	RetryClickListener(MyGroupBuyActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.showLoading(screen);
		screen.pageIndex = 1;
		screen.loadData();
	}
}
