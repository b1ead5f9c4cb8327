/*
 * Fills each cell of the to-share grid from the screen's shareProducts list with the thumbnail and
 * product name, and makes a tap open SharebuyEditActivity with that product as an extra under the
 * screen's productModelKey.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ShareProductModel;

/** The cells of the to-share tab (the screen's products): picture and name; a tap opens the share editor. */
class ShareGridAdapter extends ShareRowsAdapter<ShareProductModel> {
	private final ShareActivity screen;

	ShareGridAdapter(Activity activity, ShareActivity screen) {
		// The grid is bound to the screen's own shareProducts list, so it shows whatever the
		// screen loads into that list.
		super(activity, screen.shareProducts, R.layout.item_share_grid);
		this.screen = screen;
	}

	@Override
	protected void bind(View row, final ShareProductModel product) {
		showPicture(row, R.id.share_grid_img, product.getThumbnail());
		((TextView) row.findViewById(R.id.share_grid_name)).setText(product.getProductName());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SharebuyEditActivity.class);
				intent.putExtra(screen.productModelKey, product);
				activity.startActivity(intent);
			}
		});
	}
}
