/*
 * Draws a bottom line, in the given colour and width, under shopping-cart rows whose item is type
 * 2 and whose GoodsBean reports isItemDecoration; every other row gets an empty divider. When no
 * list was given, every row gets the line.
 */
package com.lanlelio.android.view;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.GoodsBean;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.CartItemBean;
import com.lanlelio.android.view.itemdecoration.Y_Divider;
import com.lanlelio.android.view.itemdecoration.Y_DividerBuilder;
import com.lanlelio.android.view.itemdecoration.Y_DividerItemDecoration;

import java.util.List;

public class LinearLayoutDividerItemDecorationBottom extends Y_DividerItemDecoration {
    List<CartItemBean> CartItems;
    float withDp=0;
    @ColorInt
    int colorItem=0;
    public LinearLayoutDividerItemDecorationBottom(Context context, List<CartItemBean> CartItems, float withDp, @ColorInt int colorItem) {
        super(context);
        this.CartItems = CartItems;
        this.withDp = withDp;
        this.colorItem = colorItem;
    }
    @Override
    public Y_Divider getDivider(int itemPosition) {
        if (CartItems != null) {
            // A position equal to the size is clamped to the last index: with size 3, position 3
            // becomes 2. An empty list maps it to 0.
            if (itemPosition == CartItems.size()) {
                if (CartItems.size() == 0) {
                    itemPosition = 0;
                } else {
                    itemPosition = CartItems.size() - 1;
                }
            }
            // Type-2 items are cast to GoodsBean, so every item of that type must be a GoodsBean.
            // An empty list also takes this branch and gets no line.
            if (!(CartItems.size() > 0 && CartItems.get(itemPosition).getItemType() == 2 && ((GoodsBean) CartItems.get(itemPosition)).isItemDecoration())) {
                Y_Divider divider = new Y_DividerBuilder()
                        .create();
                return divider;
            }
        }

        Y_Divider divider = new Y_DividerBuilder()
                .setBottomSideLine(true, colorItem, withDp, 0, 0)
                .create();
        return divider;
    }
}
