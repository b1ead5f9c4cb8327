package com.lanlelio.android.widget.imagebrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * A page of the image browser: the picture fitted in the view, zoomed by pinching (from the
 * minimum scale up to four times) and, while zoomed in, dragged within its edges; a drag past an
 * edge is left to the pager. A single tap clicks the given button (the browser's close button).
 */
public class ZoomImageView extends PhotoView {
	private static final float MAX_SCALE = 4f;

	private final ScaleGestureDetector scaleDetector;
	private final Matrix matrix = new Matrix();
	private float minScale = 1f;
	/** Relative to the picture fitted in the view. */
	private float scale = 1f;
	private float lastX, lastY;
	private boolean dragReady;

	public ZoomImageView(Context context, final Button button) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button.performClick();
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	/** Sets the lowest zoom and shows the picture at it. */
	public void setMinScale(float minScale) {
		this.minScale = minScale;
		setScaleType(ScaleType.FIT_CENTER);
		scale = 1f;
		if (minScale != 1f) {
			zoomTo(minScale, getWidth() / 2f, getHeight() / 2f);
		}
	}

	private void zoomTo(float target, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		target = Math.max(minScale, Math.min(target, MAX_SCALE));
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		scale = target;
		moveBy(0, 0);
	}

	/** Moves the zoomed picture, kept over the view (or centred where smaller); answers whether it moved sideways. */
	private boolean moveBy(float dx, float dy) {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		dx = limit(dx, rect.left, rect.right, getWidth());
		dy = limit(dy, rect.top, rect.bottom, getHeight());
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
		return dx != 0;
	}

	private static float limit(float d, float start, float end, int size) {
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		return Math.max(size - end, Math.min(d, -start));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		if (event.getPointerCount() > 1) {
			dragReady = false;
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN || !dragReady) {
			dragReady = true;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getScaleType() == ScaleType.MATRIX) {
			getParent().requestDisallowInterceptTouchEvent(moveBy(x - lastX, y - lastY));
		}
		lastX = x;
		lastY = y;
		return super.onTouchEvent(event);
	}
}
