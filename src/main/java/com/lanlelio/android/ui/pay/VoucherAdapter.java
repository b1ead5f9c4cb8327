/*
 * Each row is filled through the base adapter's bindCoupon helper, and the one check box whose
 * position equals the stored selected index is ticked. Changing that index redraws every row.
 */
package com.lanlelio.android.ui.pay;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanlelio.android.R;
import com.lanlelio.android.model.Voucher;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;

import java.util.List;

/**
 * The vouchers a payment can use, the chosen one checked; the first entry (no code) stands for
 * paying without one.
 */
public class VoucherAdapter extends ItemListAdapter<Voucher> {
    /**
     * This is a list position, not a voucher id. A value outside the list leaves every box
     * unchecked.
     */
    private int selectedIndex;

    public VoucherAdapter(Context context, int selectedIndex) {
        super(context, R.layout.item_pay_coupon);
        this.selectedIndex = selectedIndex;
    }

    public void setVouchers(List<Voucher> vouchers) {
        setData(vouchers);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View row, Voucher voucher, int position) {
        // A null coupon code marks the no-voucher entry, which gets a fixed label and blank time
        // and amount text.
        if (voucher.getCouponCode() == null) {
            bindCoupon(row, "不使用代金券", "", null, null, "", 0);
            setText(row, R.id.item_pay_coupon_tv_time, "");
            setText(row, R.id.item_pay_coupon_tv_amount, "");
        } else {
            bindCoupon(row, voucher.getSourceName(), voucher.getStrategies(), voucher.getBeginTime(), voucher.getEndTime(),
                    voucher.getCouponStatus(), voucher.getAmount());
        }
        CheckBox check = (CheckBox) row.findViewById(R.id.item_pay_coupon_cb_check);
        check.setVisibility(View.VISIBLE);
        // Positions are unique, so at most one row is ticked. For example, selectedIndex 0 ticks
        // the no-voucher entry.
        check.setChecked(position == selectedIndex);
    }
}
