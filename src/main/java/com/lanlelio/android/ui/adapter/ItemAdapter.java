package com.lanlelio.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListJoinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of the older screens: items of one type, each row inflated from one layout and
 * filled by bind; with the page of a paged list to ask for next (1-based).
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutRes;
    private List<T> items = new ArrayList<T>();
    private int pageIndex = 1;

    protected ItemAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /** Shows {@code items} itself: the caller's later changes to it show after notifyDataSetChanged. */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> more) {
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void nextPage() {
        pageIndex++;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        bind(row, getItem(position), position);
        return row;
    }

    protected abstract void bind(View row, T item, int position);

    /** Fills a row of item_product_grid: the product's picture, name and price. */
    protected void showProduct(View row, String picture, String name, double price) {
        ImageLoader.loadImage((ImageView) row.findViewById(R.id.product_image), picture, R.drawable.default_1_big,
                R.drawable.default_1_big, context);
        ((TextView) row.findViewById(R.id.product_name)).setText(name);
        ((TextView) row.findViewById(R.id.product_price)).setText(context.getString(R.string.RMB, ListJoinUtils.formatPrice(price)));
    }
}
