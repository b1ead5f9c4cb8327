package com.lanlelio.android.ui.mypanli.sharebuy;

import android.widget.ListView;

/** The pulls of the shared and praised tabs' list. */
class ListRefreshListener extends ShareRefreshListener<ListView> {
	ListRefreshListener(ShareActivity screen) {
		super(screen);
	}
}
