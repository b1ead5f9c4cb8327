/*
 * Shows the gallery's albums in the same cell layout as the picture grid. Each cell loads the
 * album's first picture and writes the name with the count, e.g. "Camera(12)". It shows the check
 * mark only for a selected album. With PhotoLoader's lists the first picture is the album's
 * newest, since pictures are read newest first.
 */
package com.lanlelio.android.ui.community.postting.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.ui.community.postting.photo.model.PicItem;
import com.lanlelio.android.util.ImageLoader;

import java.util.List;

/** The gallery's albums, a cell each: the newest picture, the name and how many pictures. */
public class PicAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<PicItem> buckets;

	public PicAdapter(Activity activity, List<PicItem> buckets) {
		this.activity = activity;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_community_photo, parent, false);
		PicItem bucket = buckets.get(position);
		// Expects every album to hold at least one picture. The albums PhotoLoader builds always
		// do, because an album is created only when its first picture is read.
		ImageLoader.loadImage((ImageView) cell.findViewById(R.id.photo_img), bucket.imageList.get(0).imagePath,
				R.drawable.pic_photo_default_panda_small, R.drawable.pic_photo_default_panda_small, activity);
		((TextView) cell.findViewById(R.id.photo_name)).setText(bucket.bucketName + "(" + bucket.imageList.size() + ")");
		// Set both ways because cells are recycled from one album to another.
		cell.findViewById(R.id.photo_check).setVisibility(bucket.isSelected ? View.VISIBLE : View.GONE);
		return cell;
	}
}
