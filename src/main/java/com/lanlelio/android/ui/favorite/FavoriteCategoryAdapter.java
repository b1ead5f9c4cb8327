/*
 * Fills each favourite-category row with its name, and shows the removal mark when the category's
 * favourite id is among those marked.
 */
package com.lanlelio.android.ui.favorite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.FavoriteCategoryTag;

/** The favourite categories: the category's name. */
class FavoriteCategoryAdapter extends FavoriteListAdapter<FavoriteCategoryTag> {

	FavoriteCategoryAdapter(Context context) {
		super(context, R.layout.item_favorite_category);
	}

	@Override
	protected void bind(View row, FavoriteCategoryTag item, int position) {
		((TextView) row.findViewById(R.id.favorite_item_name)).setText(item.getCategoryName());
		// getFavoriteIdStr is the key matched against the marked ids.
		showMark(row, item.getFavoriteIdStr());
	}
}
