package com.lanlelio.android.ui.mypanli.sharebuy;

import android.widget.GridView;

/** The pulls of the to-share tab's grid. */
class GridRefreshListener extends ShareRefreshListener<GridView> {
	GridRefreshListener(ShareActivity screen) {
		super(screen);
	}
}
