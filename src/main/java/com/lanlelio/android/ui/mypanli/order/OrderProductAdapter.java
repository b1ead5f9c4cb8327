/*
 * Binds each order product to a row from the list given once in the constructor;
 * OrderStatusFormatter turns the numeric status into text.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.OrderStatusFormatter;

import java.util.List;

/** The rows of the order product lists: picture, name, status, price and count. */
class OrderProductAdapter extends ItemListAdapter<Product> {

    OrderProductAdapter(Context context, List<Product> products) {
        super(context, R.layout.item_order_product);
        setData(products);
    }

    @Override
    protected void bind(View row, Product product, int position) {
        // The same small default image is given for both fallback slots of the loader.
        ImageLoader.loadImage((ImageView) row.findViewById(R.id.order_product_img), product.getImage(),
                R.drawable.img_small_default, R.drawable.img_small_default, context);
        setText(row, R.id.order_product_name, product.getProductName());
        setText(row, R.id.order_product_status, OrderStatusFormatter.format(product.getStatus()));
        // The price string is the argument of the money format resource, and the count gets an "x"
        // in front, so 3 shows as "x3".
        setText(row, R.id.order_product_price, context.getString(R.string.money, product.getPriceStr()));
        setText(row, R.id.order_product_count, "x" + product.getCount());
    }
}
