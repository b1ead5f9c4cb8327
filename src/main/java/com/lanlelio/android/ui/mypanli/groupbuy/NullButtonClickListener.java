package com.lanlelio.android.ui.mypanli.groupbuy;

import android.view.View;

/** The button of the "no group buys" page goes back to where the user came from. */
class NullButtonClickListener implements View.OnClickListener {
	private final MyGroupBuyActivity screen;

	NullButtonClickListener(MyGroupBuyActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.finish();
	}
}
