/*
 * Shows each voucher in an item_pay_coupon row by handing its source name, strategies, begin and
 * end times, status and amount to the base adapter's bindCoupon; VoucherBaseActivity fills and
 * clears it page by page.
 */
package com.lanlelio.android.ui.mypanli.voucher;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.Voucher;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;

/** The vouchers of the voucher lists, one coupon row each. */
public class VoucherListAdapter extends ItemListAdapter<Voucher> {

    public VoucherListAdapter(Context context) {
        super(context, R.layout.item_pay_coupon);
    }

    @Override
    protected void bind(View row, Voucher voucher, int position) {
        bindCoupon(row, voucher.getSourceName(), voucher.getStrategies(), voucher.getBeginTime(), voucher.getEndTime(),
                voucher.getCouponStatus(), voucher.getAmount());
    }
}
