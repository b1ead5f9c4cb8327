package com.lanlelio.android.ui.mypanli.sharebuy;

import android.view.View;

/** A tap on the title opens the sort popup (the tabs) under the title bar. */
class ShareLoadCallback implements View.OnClickListener {
	private final ShareActivity screen;
	private final View titleBar;

	ShareLoadCallback(ShareActivity screen, View titleBar) {
		this.screen = screen;
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		screen.popupWindow.showAsDropDown(titleBar);
	}
}
