/*
 * Feeds the sort popup one row per entry of the screen's tabTitles, each an item_share_sort
 * TextView with the matching tabIcons drawable on its left; a row's position is the tab's index.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;

/** The rows of the sort popup: the three tabs, each with its icon. */
class SortAdapter extends BaseAdapter {
	private final ShareActivity screen;

	SortAdapter(ShareActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.tabTitles.length;
	}

	@Override
	public String getItem(int position) {
		return screen.tabTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: screen.getLayoutInflater().inflate(R.layout.item_share_sort, parent, false));
		view.setText(getItem(position));
		// tabIcons is indexed by the same position as tabTitles, so it needs at least as many
		// entries or this line throws.
		view.setCompoundDrawablesWithIntrinsicBounds(screen.tabIcons[position], 0, 0, 0);
		return view;
	}
}
