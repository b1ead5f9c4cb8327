/*
 * Keeps the picture list of a post being written, the same list the caller passed in, and shows it
 * as grid cells plus an add cell. Each change goes through changed(), which redraws the grid and
 * then reports the new size to the listener.
 */
package com.lanlelio.android.ui.community.postting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.ui.community.postting.photo.model.ImageItem;
import com.lanlelio.android.util.ImageLoader;

import java.util.List;

/**
 * The pictures of a post being written, a cell each whose check mark drops it, and while fewer
 * than nine a last cell to add one. The listener hears the new count after each change.
 */
public class PictureAdapter extends BaseAdapter {
	public interface Listener {
		void onCountChanged(int count);
	}

	static final int MAX_IMAGES = 9;

	private final Activity activity;
	private final List<ImageItem> images;
	private final Listener listener;

	public PictureAdapter(Activity activity, String bucketName, List<ImageItem> images, Listener listener) {
		this.activity = activity;
		this.images = images;
		this.listener = listener;
	}

	public List<ImageItem> getImages() {
		return images;
	}

	public void addImage(ImageItem image) {
		images.add(image);
		changed();
	}

	public void addImages(List<ImageItem> added) {
		for (ImageItem image : added) {
			// Pictures beyond the ninth are dropped; with seven already held and three added, only
			// two go in and the count reported is 9.
			if (images.size() < MAX_IMAGES) {
				images.add(image);
			}
		}
		changed();
	}

	private void changed() {
		notifyDataSetChanged();
		listener.onCountChanged(images.size());
	}

	@Override
	public int getCount() {
		// One cell more than the pictures for the add cell, capped at nine: eight pictures give
		// nine cells with the add cell last, nine pictures give nine cells and no add cell.
		return Math.min(images.size() + 1, MAX_IMAGES);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item and yields null.
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated each time, so no listener or picture from an earlier cell carries
		// over.
		View cell = activity.getLayoutInflater().inflate(R.layout.item_community_photo, parent, false);
		ImageView image = (ImageView) cell.findViewById(R.id.photo_img);
		View drop = cell.findViewById(R.id.photo_check);
		if (position < images.size()) {
			ImageLoader.loadImage(image, images.get(position).imagePath, R.drawable.pic_photo_default_panda_small,
					R.drawable.pic_photo_default_panda_small, activity);
			drop.setVisibility(View.VISIBLE);
			drop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					images.remove(position);
					changed();
				}
			});
		} else {
			image.setImageResource(R.drawable.pic_photo_default);
			drop.setVisibility(View.GONE);
		}
		return cell;
	}
}
