package com.lanlelio.android.ui.mypanli.sharebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ShareProductModel;
import com.lanlelio.android.util.ImageLoader;

/** The cells of the to-share tab (the screen's products): picture and name; a tap opens the share editor. */
class ShareGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final ShareActivity screen;

	ShareGridAdapter(Activity activity, ShareActivity screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.shareProducts.size();
	}

	@Override
	public ShareProductModel getItem(int position) {
		return screen.shareProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_share_grid, parent, false);
		final ShareProductModel product = getItem(position);
		ImageLoader.loadImage((ImageView) view.findViewById(R.id.share_grid_img), product.getThumbnail(),
				R.drawable.img_small_default, R.drawable.img_small_default, activity);
		((TextView) view.findViewById(R.id.share_grid_name)).setText(product.getProductName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SharebuyEditActivity.class);
				intent.putExtra(screen.productModelKey, product);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
