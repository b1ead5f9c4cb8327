/*
 * Shows one album's gallery pictures in a grid, one cell per ImageItem in the list handed in. Each
 * cell loads the picture from its file path and shows the check mark only when the item's
 * isSelected is true. The list is held by reference, so changes to the items appear once the grid
 * redraws.
 */
package com.lanlelio.android.ui.community.postting.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.ui.community.postting.photo.model.ImageItem;
import com.lanlelio.android.util.ImageLoader;

import java.util.List;

/** The pictures of the album {@code bucketName}, a cell each, the picked ones marked. */
public class ImageGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<ImageItem> images;

	public ImageGridAdapter(Activity activity, List<ImageItem> images, String bucketName) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays stable only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid offers one; otherwise it inflates a new cell
		// without attaching it, because the grid adds the returned view itself.
		View cell = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_community_photo, parent, false);
		ImageItem image = images.get(position);
		ImageLoader.loadImage((ImageView) cell.findViewById(R.id.photo_img), image.imagePath,
				R.drawable.pic_photo_default_panda_small, R.drawable.pic_photo_default_panda_small, activity);
		// Visibility is set both ways because a recycled cell may still show the mark of the
		// picture it held before.
		cell.findViewById(R.id.photo_check).setVisibility(image.isSelected ? View.VISIBLE : View.GONE);
		return cell;
	}
}
