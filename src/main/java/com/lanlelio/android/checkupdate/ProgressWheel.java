/*
 * Each draw fits the grey rim and the red arc into the largest square that fits centred in the
 * view, inset by the stroke width. While spinning, each frame draws a 60-degree arc, moves it on 8
 * degrees and schedules the next frame. setProgress or stopSpinning ends that loop. From then on
 * the arc starts at twelve o'clock and sweeps progress times 360 degrees.
 */
package com.lanlelio.android.checkupdate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The update dialog's download wheel: a ring that fills clockwise with the download's progress
 * (a fraction from 0 to 1) and spins while no progress is known yet.
 */
public class ProgressWheel extends View {

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;
    private boolean mSpinning = true;
    private float mSpinAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(stroke);
        mRimPaint.setColor(Color.parseColor("#DDDDDD"));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(stroke);
        mBarPaint.setColor(Color.parseColor("#FF403A"));
    }

    public void setProgress(float progress) {
        // The value is clamped, so 1.5 draws a full ring and -0.2 an empty one. Nothing in this
        // class sets mSpinning back to true.
        mProgress = Math.max(0f, Math.min(1f, progress));
        mSpinning = false;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mRimPaint.getStrokeWidth();
        // With a 200 by 100 view at density 2, the stroke is 8, so the size is 100 - 16 = 84, at
        // left 58 and top 8.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mBounds.set(left, top, left + size, top + size);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        if (mSpinning) {
            canvas.drawArc(mBounds, mSpinAngle - 90, 60, false, mBarPaint);
            mSpinAngle = (mSpinAngle + 8) % 360;
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(mBounds, -90, 360 * mProgress, false, mBarPaint);
        }
    }
}
