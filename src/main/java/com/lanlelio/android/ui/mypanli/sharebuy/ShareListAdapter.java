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

/**
 * The rows of the shared and praised tabs (the screen's products): picture, name, options and
 * praises; a tap opens the share's detail.
 */
class ShareListAdapter extends BaseAdapter {
	private final Activity activity;
	private final ShareActivity screen;

	ShareListAdapter(Activity activity, ShareActivity screen) {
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
				: activity.getLayoutInflater().inflate(R.layout.item_share_list, parent, false);
		final ShareProductModel product = getItem(position);
		ImageLoader.loadImage((ImageView) view.findViewById(R.id.share_list_img), product.getThumbnail(),
				R.drawable.img_small_default, R.drawable.img_small_default, activity);
		((TextView) view.findViewById(R.id.share_list_name)).setText(product.getProductName());
		((TextView) view.findViewById(R.id.share_list_sku)).setText(product.getSkuRemark());
		((TextView) view.findViewById(R.id.share_list_praise)).setText(String.valueOf(product.getNumberOfPraise()));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SharebuyDetailActivity.class);
				intent.putExtra(screen.productModelKey, product);
				intent.putExtra("page_index", String.valueOf(screen.selectedTab));
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
