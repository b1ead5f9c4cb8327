/*
 * Adds dp-based gaps around the items of a RecyclerView laid out by a GridLayoutManager; the cast
 * in getItemOffsets fails with any other layout manager. Every item gets a top and left gap. Items
 * in the final row (vertical) or final column (horizontal) also get a bottom or right gap. Items
 * that end a span group get a right gap (vertical) or a bottom gap (horizontal).
 */
package com.lanlelio.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;
    private Context context;

    public SpaceItemDecoration(Context context,int leftRight,int topBottom) {
        // Sizes are passed in dp and stored as pixels.
        this.leftRight = DensityUtil.dp2px(leftRight);
        this.topBottom = DensityUtil.dp2px(topBottom);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int type = layoutManager.getOrientation();
        int itemCount = layoutManager.getItemCount();
        // res counts the items in a partial last line. With 10 items and span 4, res is 2, and
        // positions above 10-2-1=7, i.e. 8 and 9, get the last-line gap. With 8 items res is 0,
        // and positions 4 to 7 qualify.
        int res = itemCount % layoutManager.getSpanCount();
        int itemCurrentPosition = parent.getChildAdapterPosition(view);

        if (type == GridLayoutManager.VERTICAL) {
            if (res == 0 && itemCurrentPosition > itemCount - layoutManager.getSpanCount() - 1) {
                outRect.bottom = topBottom;
            } else if (res != 0 && itemCurrentPosition > itemCount - res - 1) {
                outRect.bottom = topBottom;
            }
            // With span 4 this matches positions 3, 7, 11 and so on.
            if ((itemCurrentPosition + 1) % layoutManager.getSpanCount() == 0) {
                outRect.right = leftRight;
            }
        } else {
            if (res == 0 && itemCurrentPosition > itemCount - layoutManager.getSpanCount() - 1) {
                outRect.right = leftRight;
            } else if (res != 0 && itemCurrentPosition > itemCount - res - 1) {
                outRect.right = leftRight;
            }
            if ((itemCurrentPosition + 1) % layoutManager.getSpanCount() == 0) {
                outRect.bottom = topBottom;
            }
        }
        outRect.top = topBottom;
        outRect.left = leftRight;
    }
}
