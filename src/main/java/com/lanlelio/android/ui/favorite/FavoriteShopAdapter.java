/*
 * Fills each favourite-shop row with the logo, the shop name and the site name, using the same
 * name and shop fields as product rows. The removal mark shows for favourites whose id is marked.
 */
package com.lanlelio.android.ui.favorite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.FavoriteShop;
import com.lanlelio.android.util.ImageLoader;

/** The favourite shops: logo, shop name and site. */
class FavoriteShopAdapter extends FavoriteListAdapter<FavoriteShop> {

	FavoriteShopAdapter(Context context) {
		super(context, R.layout.item_favorite_shop);
	}

	@Override
	protected void bind(View row, FavoriteShop item, int position) {
		ImageLoader.loadImage((ImageView) row.findViewById(R.id.favorite_item_image), item.getLogo(),
				R.drawable.default_1_big, R.drawable.default_1_big, context);
		((TextView) row.findViewById(R.id.favorite_item_name)).setText(item.getShopName());
		((TextView) row.findViewById(R.id.favorite_item_shop)).setText(item.getSiteName());
		// Rows are recycled, so the mark is set on every bind, whether it is shown or hidden.
		showMark(row, item.getFavoriteIDStr());
	}
}
