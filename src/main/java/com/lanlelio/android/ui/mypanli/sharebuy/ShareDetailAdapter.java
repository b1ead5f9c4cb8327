package com.lanlelio.android.ui.mypanli.sharebuy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ShareDetailModel;
import com.lanlelio.android.util.ImageLoader;

import java.util.List;

/** The shares of one product: who shared it, the rating, the comment and the picture. */
class ShareDetailAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<ShareDetailModel> details;

	ShareDetailAdapter(Activity activity, List<ShareDetailModel> details) {
		this.activity = activity;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public ShareDetailModel getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_share_detail, parent, false);
		ShareDetailModel detail = getItem(position);
		((TextView) view.findViewById(R.id.share_detail_name)).setText(detail.getNickName());
		((RatingBar) view.findViewById(R.id.share_detail_rating)).setRating(detail.getRating());
		((TextView) view.findViewById(R.id.share_detail_comment)).setText(detail.getComment());
		ImageLoader.loadImage((ImageView) view.findViewById(R.id.share_detail_img), detail.getPicture(),
				R.drawable.img_small_default, R.drawable.img_small_default, activity);
		return view;
	}
}
