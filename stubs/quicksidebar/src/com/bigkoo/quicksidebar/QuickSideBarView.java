// Stand-in for QuickSideBar (com.bigkoo.quicksidebar): a vertical bar of letters; touching or dragging
// over it reports the letter under the finger to its OnQuickSideBarTouchListener.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    /**
     * Letters, colours and text size are fixed here and the attributes only reach View; the
     * library's side bar reads its letter colours, text sizes and item height from its XML
     * attributes.
     */
    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        letters.add("#");
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        choose = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = (itemHeight - metrics.ascent - metrics.descent) / 2;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.rgb(0xFF, 0x6E, 0x6E) : Color.rgb(0x66, 0x66, 0x66));
            canvas.drawText(letters.get(i), getWidth() / 2f, getPaddingTop() + itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float itemHeight = itemHeight();
        if (letters.isEmpty() || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (action == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onLetterTouching(true);
                }
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index,
                                getPaddingTop() + itemHeight * index + itemHeight / 2);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
