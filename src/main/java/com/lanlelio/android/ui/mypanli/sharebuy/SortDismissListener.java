package com.lanlelio.android.ui.mypanli.sharebuy;

import android.widget.PopupWindow;

/** When the sort popup closes, the title names the selected tab. */
class SortDismissListener implements PopupWindow.OnDismissListener {
	private final ShareActivity screen;

	SortDismissListener(ShareActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onDismiss() {
		screen.setTitleText(screen.tabTitles[screen.selectedTab]);
	}
}
