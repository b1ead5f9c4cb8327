/*
 * Fills each row of the shared and praised tabs from the screen's shareProducts list with the
 * thumbnail, name, SKU remark and praise count, and makes a tap open SharebuyDetailActivity for
 * that product.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ShareProductModel;

/**
 * The rows of the shared and praised tabs (the screen's products): picture, name, options and
 * praises; a tap opens the share's detail.
 */
class ShareListAdapter extends ShareRowsAdapter<ShareProductModel> {
	private final ShareActivity screen;

	ShareListAdapter(Activity activity, ShareActivity screen) {
		super(activity, screen.shareProducts, R.layout.item_share_list);
		this.screen = screen;
	}

	@Override
	protected void bind(View row, final ShareProductModel product) {
		showPicture(row, R.id.share_list_img, product.getThumbnail());
		((TextView) row.findViewById(R.id.share_list_name)).setText(product.getProductName());
		((TextView) row.findViewById(R.id.share_list_sku)).setText(product.getSkuRemark());
		((TextView) row.findViewById(R.id.share_list_praise)).setText(String.valueOf(product.getNumberOfPraise()));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SharebuyDetailActivity.class);
				// The product model itself goes into the intent, so it must be a type putExtra
				// accepts, such as Serializable or Parcelable.
				intent.putExtra(screen.productModelKey, product);
				// selectedTab is read when the row is tapped, not when it is bound, and is sent as
				// a string, so tab 2 becomes "2".
				intent.putExtra("page_index", String.valueOf(screen.selectedTab));
				activity.startActivity(intent);
			}
		});
	}
}
