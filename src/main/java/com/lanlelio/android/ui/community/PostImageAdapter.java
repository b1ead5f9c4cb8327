/*
 * Feeds a ViewPager one freshly built, center-cropped ImageView per picture URL and reports taps
 * back with the page's position.
 */
package com.lanlelio.android.ui.community;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.ImageLoader;

import java.util.List;

/** A post's pictures, a page each; a tap on one tells the listener its position. */
public class PostImageAdapter extends PagerAdapter {
	public interface ImageClickListener {
		void onImageClick(int position);
	}

	private final List<String> images;
	private final Context context;
	private final ImageClickListener listener;

	public PostImageAdapter(List<String> images, Context context, ImageClickListener listener) {
		this.images = images;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.loadImage(image, images.get(position), R.drawable.default_1_big, R.drawable.default_1_big, context);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when the page is built, so it stays the index into the
				// list given to the constructor.
				listener.onImageClick(position);
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view instantiateItem added, so the container holds only the pages the pager
		// keeps.
		container.removeView((View) object);
	}
}
