package com.lanlelio.android.ui.mypanli.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.OrderStatusFormatter;

import java.util.ArrayList;
import java.util.List;

/** The rows of the order product lists: picture, name, status, price and count. */
class OrderProductAdapter extends BaseAdapter {
    private final Context context;
    private final List<Product> products = new ArrayList<>();

    OrderProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products.addAll(products);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_order_product, parent, false);
        Product product = getItem(position);
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.order_product_img), product.getImage(),
                R.drawable.img_small_default, R.drawable.img_small_default, context);
        ((TextView) view.findViewById(R.id.order_product_name)).setText(product.getProductName());
        ((TextView) view.findViewById(R.id.order_product_status)).setText(OrderStatusFormatter.format(product.getStatus()));
        ((TextView) view.findViewById(R.id.order_product_price)).setText(context.getString(R.string.money, product.getPriceStr()));
        ((TextView) view.findViewById(R.id.order_product_count)).setText("x" + product.getCount());
        return view;
    }
}
