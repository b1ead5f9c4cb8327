package com.lanlelio.android.ui.mypanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.ListJoinUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of the older money screens' lists (records, coupons, vouchers): one item layout a row,
 * bound by the subclass; setData replaces the rows, addData appends a page, clear empties it.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutRes;
    private final List<T> items = new ArrayList<T>();

    protected ItemListAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /** Shows {@code item} in {@code row}, a view of the item layout. */
    protected abstract void bind(View row, T item, int position);

    public void setData(List<T> data) {
        items.clear();
        addData(data);
    }

    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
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

    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /** A coupon row (the current app's item_pay_coupon): where it comes from, its rule, validity, state and amount. */
    protected void bindCoupon(View row, String source, String rule, Date begin, Date end, String status, double amount) {
        setText(row, R.id.item_pay_coupon_tv_title, source);
        setText(row, R.id.item_pay_coupon_tv_CouponText, rule);
        setText(row, R.id.item_pay_coupon_tv_time, DateUtils.formatDate(begin) + " - " + DateUtils.formatDate(end));
        setText(row, R.id.item_pay_coupon_tv_status, status);
        setText(row, R.id.item_pay_coupon_tv_amount, context.getString(R.string.rmb_r, ListJoinUtils.formatPrice(amount)));
        row.findViewById(R.id.item_pay_coupon_cb_check).setVisibility(View.GONE);
    }
}
