/*
 * Binds each freight coupon onto the shared coupon row through the base class's bindCoupon. It
 * passes the source name, strategies text, validity dates, status and amount, and the base then
 * hides the row's checkbox.
 */
package com.lanlelio.android.ui.mypanli.freightcoupon;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.FreightCoupon;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;

/** The freight coupons of a page, one coupon row each. */
public class CouponAdapter extends ItemListAdapter<FreightCoupon> {

    public CouponAdapter(Context context) {
        super(context, R.layout.item_pay_coupon);
    }

    @Override
    protected void bind(View row, FreightCoupon coupon, int position) {
        bindCoupon(row, coupon.getSourceName(), coupon.getStrategies(), coupon.getBeginTime(), coupon.getEndTime(),
                coupon.getFreightCouponStatus(), coupon.getAmount());
    }
}
