/*
 * Binds each ShareDetailModel of the given list into an item_share_detail row: the sharer's
 * nickname, the rating on a RatingBar, the comment and the picture, which the base adapter loads
 * with the small default image.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ShareDetailModel;

import java.util.List;

/** The shares of one product: who shared it, the rating, the comment and the picture. */
class ShareDetailAdapter extends ShareRowsAdapter<ShareDetailModel> {

	ShareDetailAdapter(Activity activity, List<ShareDetailModel> details) {
		// Rows are read from the passed list itself, not from a copy.
		super(activity, details, R.layout.item_share_detail);
	}

	@Override
	protected void bind(View row, ShareDetailModel detail) {
		((TextView) row.findViewById(R.id.share_detail_name)).setText(detail.getNickName());
		((RatingBar) row.findViewById(R.id.share_detail_rating)).setRating(detail.getRating());
		((TextView) row.findViewById(R.id.share_detail_comment)).setText(detail.getComment());
		showPicture(row, R.id.share_detail_img, detail.getPicture());
	}
}
