package com.lanlelio.android.widget.picsliding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of ViewPagerSliding: one ImageView an image URL (two with exactly two URLs), each loaded once. With two or more images the
 * pager goes round endlessly (page n shows image n % count).
 */
public class PictureSlidingAdapter extends PagerAdapter {
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	/** The page each image's view was last put at. */
	private final int[] pages;

	public PictureSlidingAdapter(List<String> imageUrls, Context context) {
		for (int i = 0; i < (imageUrls.size() == 2 ? 4 : imageUrls.size()); i++) {
			String url = imageUrls.get(i % imageUrls.size());
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.loadImage(imageView, url, R.drawable.default_1_big, R.drawable.default_1_big, context);
			imageViews.add(imageView);
		}
		pages = new int[imageViews.size()];
	}

	public ImageView getItemView(int position) {
		return imageViews.get(position);
	}

	@Override
	public int getCount() {
		return imageViews.size() < 2 ? imageViews.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position % imageViews.size());
		pages[position % imageViews.size()] = position;
		// With few images the same view may still sit at another page.
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only if the view has not moved on to another page since.
		if (pages[position % imageViews.size()] == position) {
			container.removeView((View) object);
		}
	}
}
