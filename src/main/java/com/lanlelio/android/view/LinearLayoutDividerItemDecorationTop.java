/*
 * Draws a top line, in the given colour and width, above shopping-cart rows whose item type is 1
 * and leaves all other rows without a line. When no list was given, every row gets the line.
 */
package com.lanlelio.android.view;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.CartItemBean;
import com.lanlelio.android.view.itemdecoration.Y_Divider;
import com.lanlelio.android.view.itemdecoration.Y_DividerBuilder;
import com.lanlelio.android.view.itemdecoration.Y_DividerItemDecoration;

import java.util.List;

public class LinearLayoutDividerItemDecorationTop extends Y_DividerItemDecoration {
    List<CartItemBean> CartItems;
    float withDp=0;
    @ColorInt
    int colorItem=0;
    public LinearLayoutDividerItemDecorationTop(Context context, List<CartItemBean> CartItems, float withDp, @ColorInt int colorItem) {
        super(context);
        this.CartItems = CartItems;
        this.withDp = withDp;
        this.colorItem = colorItem;
    }
    @Override
    public Y_Divider getDivider(int itemPosition) {
        if (CartItems != null) {
                // itemPosition is used as an index without clamping, so it must lie inside the
                // list; otherwise List.get throws IndexOutOfBoundsException.
                if (CartItems.get(itemPosition).getItemType()==1) {
                    Y_Divider divider = new Y_DividerBuilder()
                            .setTopSideLine(true, colorItem, withDp, 0, 0)
                            .create();
                    return divider;
                }
            Y_Divider divider = new Y_DividerBuilder()
                    .create();
            return divider;
        }
        Y_Divider divider = new Y_DividerBuilder()
                .setTopSideLine(true, colorItem, withDp, 0, 0)
                .create();
        return divider;
    }
}
