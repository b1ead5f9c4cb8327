package com.lanlelio.android.ui.mypanli.selfproduct;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.SelfProduct;
import com.lanlelio.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The rows of the self-purchased products list: picture, name, status, count and tracking number. */
class SelfProductAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<SelfProduct> products = new ArrayList<SelfProduct>();

    SelfProductAdapter(Activity activity) {
        this.activity = activity;
    }

    void addItems(List<SelfProduct> list) {
        products.addAll(list);
        notifyDataSetChanged();
    }

    void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public SelfProduct getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_self_product, parent, false);
        SelfProduct product = getItem(position);
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.self_product_img), product.getSelfProPicture(),
                R.drawable.img_small_default, R.drawable.img_small_default, activity);
        ((TextView) view.findViewById(R.id.self_product_name)).setText(product.getSelfProName());
        ((TextView) view.findViewById(R.id.self_product_status)).setText(product.getStatuStr());
        ((TextView) view.findViewById(R.id.self_product_count)).setText(activity.getString(R.string.amount, product.getSelfProNum()));
        ((TextView) view.findViewById(R.id.self_product_tracking)).setText(product.getTrackingNo());
        return view;
    }
}
