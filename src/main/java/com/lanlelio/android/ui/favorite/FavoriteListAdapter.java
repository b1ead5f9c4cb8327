package com.lanlelio.android.ui.favorite;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.ui.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

/** A favourites list: the favourites marked for removal (their ids) show the removal mark. */
abstract class FavoriteListAdapter<T> extends ItemAdapter<T> {
	private List<String> selectedIds = new ArrayList<String>();

	FavoriteListAdapter(Context context, int layoutRes) {
		super(context, layoutRes);
	}

	public void setSelectedIds(List<String> ids) {
		selectedIds = ids;
		notifyDataSetChanged();
	}

	/** Shows or hides the row's removal mark for the favourite {@code id}. */
	protected void showMark(View row, String id) {
		row.findViewById(R.id.favorite_item_mark).setVisibility(selectedIds.contains(id) ? View.VISIBLE : View.GONE);
	}
}
