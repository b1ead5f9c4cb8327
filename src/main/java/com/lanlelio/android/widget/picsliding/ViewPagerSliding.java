/*
 * A layout that holds a ViewPager of pictures and an ImageView showing a row of dots for the
 * current picture. setImages passes the list to PictureSlidingAdapter and starts the pager at
 * imageCount * 200. With two or more pictures it also places the dots once before the first draw
 * and listens for page changes to redraw them. A null or empty list is replaced by a one-item
 * list, so the pager still has a page and the dots are hidden. createIndicatorBitmap is public and
 * is also called on a bare instance to draw dots for other screens.
 */
package com.lanlelio.android.widget.picsliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlelio.android.R;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片滑动
 * 
 */
public class ViewPagerSliding extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private PictureSlidingAdapter adapter;
	private ImageView pointView;
	private int imageCount;
	private List<String> imageUrls;

	public ViewPagerSliding(Context context, AttributeSet attr) {
		super(context, attr);
		initViews();
	}

	public ViewPagerSliding(Context context) {
		super(context);
		initViews();
	}

	private void setAdapterData(List<String> picUrls) {
		if (!ListUtils.isEmpty(picUrls)) {
			adapter = new PictureSlidingAdapter(picUrls,getContext());
			viewPager.setAdapter(adapter);
		}
	}

	private void initViews() {
		// In the layout editor nothing is inflated, so viewPager and pointView stay null there.
		if (!isInEditMode()) {
			LayoutInflater.from(getContext()).inflate(R.layout.layout_picturesliding, this);
			viewPager = (ViewPager) findViewById(R.id.pic_dgallery);
			pointView = (ImageView) findViewById(R.id.pic_point);
		}
	}

	private void layoutPointsOnPreDraw() {
		ViewTreeObserver.OnPreDrawListener draw = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Measured sizes are only known at pre-draw time. The dots are centred across the
				// screen width, and their top margin is the screen width minus their height minus
				// dip2px(10).
				int height = pointView.getMeasuredHeight();
				int width = pointView.getMeasuredWidth();
				layoutPoints((UiUtils.getScreenWidth() - width) / 2, UiUtils.getScreenWidth()
						- height - UiUtils.dip2px(getContext(), 10), 0, 0);
				// Returning true lets the draw go ahead. The listener goes once the dots are placed:
				// placing them again would lay the page out again before every draw.
				pointView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		};
		pointView.getViewTreeObserver().addOnPreDrawListener(draw);
	}
	// 设置指示点选中
	private void setPointSelected(int current) {
		Bitmap bitmap = createIndicatorBitmap(current, imageCount);
		pointView.setImageBitmap(bitmap);
	}

	public Bitmap createIndicatorBitmap(int current, int count) {
		// A count of zero or less still draws one dot. Each dot gets a dip2px(20)-wide slot, and
		// the bitmap is dip2px(10) taller than the dot image. For example, count 3 with current 1
		// draws normal, selected, normal at x = 0, one slot and two slots. If current is outside
		// 0..count-1, every dot is drawn normal.
		count = count > 0 ? count : 1;
		Bitmap normal = ((BitmapDrawable) getContext().getResources()
				.getDrawable(R.drawable.point_normal)).getBitmap();
		Bitmap focused = ((BitmapDrawable) getContext().getResources()
				.getDrawable(R.drawable.point_selected)).getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(UiUtils.dip2px(getContext(),20) * count,
				normal.getHeight() + UiUtils.dip2px(getContext(),10), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int x = 0;
		for (int i = 0; i < count; i++) {
			if (i == current) {
				canvas.drawBitmap(focused, x, 0, null);
			} else {
				canvas.drawBitmap(normal, x, 0, null);
			}
			x += UiUtils.dip2px(getContext(),20);
		}
		return bitmap;
	}

	public ImageView getItemView(int position) {
		if (adapter != null) {
			// Turns the pager position into a picture index by modulo. With no adapter, a new
			// ImageView that is not attached is returned.
			return adapter.getItemView(position % imageCount);
		} else {
			return new ImageView(getContext());
		}
	}

	public void hidePoints() {
		pointView.setVisibility(View.INVISIBLE);
	}

	protected void layoutPoints(int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);
		pointView.setLayoutParams(params);
	}

	public void setImages(List<String> list) {
		if (!ListUtils.isEmpty(list)) {
			imageCount = list.size();
			imageUrls = list;
		} else {
			// A one-item placeholder list keeps the pager and the dot count at one page.
			imageUrls = new ArrayList<String>();
			imageUrls.add("url");
			imageCount = 1;
		}
		imageCount = imageUrls.size();
		setAdapterData(imageUrls);// 设置viewpager数据
		// Starts 200 full rounds in; for example, 4 pictures open at position 800, which is
		// picture 0 and matches setPointSelected(0).
		viewPager.setCurrentItem(imageCount * 200);
		setPointSelected(0);
		// With one picture the dots stay hidden and no page listener is added, so onPageSelected
		// never runs for it.
		if (imageCount < 2) {
			pointView.setVisibility(View.INVISIBLE);
		} else {
			layoutPointsOnPreDraw();
			viewPager.setOnPageChangeListener(this);
		}
	}

	public void showPoints() {
		pointView.setVisibility(View.VISIBLE);
	}

	public int getSelectedPosition() {
		return viewPager.getCurrentItem();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reduces the endless pager position to a dot index; with 3 pictures, position 602 lights
		// dot 2.
		setPointSelected(position % imageCount);
	}

}
