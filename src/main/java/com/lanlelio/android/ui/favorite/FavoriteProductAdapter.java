/*
 * Fills each favourite-product row with the thumbnail, name, shop name and price. The price goes
 * through the RMB string resource, with the price string as its argument. The same default picture
 * shows while loading and on failure. The removal mark shows for marked favourites.
 */
package com.lanlelio.android.ui.favorite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.FavoriteProduct;
import com.lanlelio.android.util.ImageLoader;

/** The favourite products: picture, name, price and shop. */
class FavoriteProductAdapter extends FavoriteListAdapter<FavoriteProduct> {

	FavoriteProductAdapter(Context context) {
		super(context, R.layout.item_favorite_product);
	}

	@Override
	protected void bind(View row, FavoriteProduct item, int position) {
		ImageLoader.loadImage((ImageView) row.findViewById(R.id.favorite_item_image), item.getThumbnail(),
				R.drawable.default_1_big, R.drawable.default_1_big, context);
		((TextView) row.findViewById(R.id.favorite_item_name)).setText(item.getProductName());
		((TextView) row.findViewById(R.id.favorite_item_price)).setText(context.getString(R.string.RMB, item.getPriceStr()));
		((TextView) row.findViewById(R.id.favorite_item_shop)).setText(item.getShopName());
		// Products are matched by getFavoriteIDStr, spelled differently from the category's
		// getFavoriteIdStr.
		showMark(row, item.getFavoriteIDStr());
	}
}
