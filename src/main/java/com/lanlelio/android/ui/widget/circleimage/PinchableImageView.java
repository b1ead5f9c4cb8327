package com.lanlelio.android.ui.widget.circleimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture of the avatar crop screen. The view itself moves and grows: one finger drags it, two
 * fingers pinch it larger or smaller (up to three times its first size), so its bounds in the
 * parent (getLeft(), getTop(), ...) tell which part of it lies in the square selection. It starts
 * centred on the selection and always covers it.
 */
public class PinchableImageView extends ImageView {
	private static final float MAX_ZOOM = 3f;

	private float cropTop;
	private float cropSize;
	private Rect frame;
	private int firstWidth;
	private float lastX, lastY;
	private float startDistance;
	private Rect startFrame;
	private boolean zooming;

	public PinchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * The square selection: its top in the parent, its side (it spans the parent's width from its
	 * left) and the parent's height.
	 */
	public void setCropBounds(float top, float size, float viewHeight) {
		cropTop = top;
		cropSize = size;
		frame = null;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0) {
			// The picture's own size, even where the parent is smaller.
			setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		if (frame == null && cropSize > 0 && getMeasuredWidth() > 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			firstWidth = width;
			moveTo((int) (cropSize - width) / 2, (int) (cropTop + (cropSize - height) / 2), width, height);
			return;
		}
		if (frame != null) {
			super.layout(frame.left, frame.top, frame.right, frame.bottom);
		} else {
			super.layout(l, t, r, b);
		}
	}

	/** Places the view, kept over the whole selection. */
	private void moveTo(int left, int top, int width, int height) {
		left = Math.max(Math.min(left, 0), (int) cropSize - width);
		top = Math.max(Math.min(top, (int) cropTop), (int) (cropTop + cropSize) - height);
		frame = new Rect(left, top, left + width, top + height);
		super.layout(frame.left, frame.top, frame.right, frame.bottom);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (frame == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			startFrame = new Rect(frame);
			zooming = startDistance > 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() > 1) {
				zoom(distance(event) / startDistance);
			} else if (!zooming) {
				moveTo(frame.left + (int) (event.getRawX() - lastX), frame.top + (int) (event.getRawY() - lastY),
						frame.width(), frame.height());
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Scales the view about its centre at the pinch's start, no smaller than the selection. */
	private void zoom(float scale) {
		float min = Math.max(cropSize / startFrame.width(), cropSize / startFrame.height());
		float max = MAX_ZOOM * firstWidth / startFrame.width();
		scale = Math.max(min, Math.min(scale, max));
		int width = Math.round(startFrame.width() * scale);
		int height = Math.round(startFrame.height() * scale);
		moveTo(startFrame.centerX() - width / 2, startFrame.centerY() - height / 2, width, height);
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
