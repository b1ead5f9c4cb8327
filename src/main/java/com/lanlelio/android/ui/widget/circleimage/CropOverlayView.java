package com.lanlelio.android.ui.widget.circleimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Laid over the avatar crop screen's picture: dims all but the square selection (as wide as the
 * view, centred in its height) and rings the round avatar inside it. Touches pass through.
 */
public class CropOverlayView extends View {
	private final Paint dimPaint = new Paint();
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropOverlayView(Context context) {
		super(context);
		dimPaint.setColor(0x99000000);
		ringPaint.setColor(0xFFFFFFFF);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float side = getWidth();
		float top = (getHeight() - side) / 2;
		canvas.drawRect(0, 0, side, top, dimPaint);
		canvas.drawRect(0, top + side, side, getHeight(), dimPaint);
		canvas.drawCircle(side / 2, top + side / 2, side / 2 - ringPaint.getStrokeWidth(), ringPaint);
	}
}
