/*
 * Fills each shared bill row with a recharge record: the date, the channel name after a fixed
 * label, and the amount always shown as incoming with "+".
 */
package com.lanlelio.android.ui.mypanli.rmb.fund;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.RechargeRecord;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.util.DateUtils;

/** Recharge records on the current app's bill row: when, which channel, the amount, and whether it can be refunded. */
public class RechargeRecordAdapter extends ItemListAdapter<RechargeRecord> {

    public RechargeRecordAdapter(Context context) {
        super(context, R.layout.item_bill);
    }

    @Override
    protected void bind(View row, RechargeRecord record, int position) {
        setText(row, R.id.item_bill_tv_date, DateUtils.formatDateTime(record.getDateCreate()));
        setText(row, R.id.item_bill_tv_method_type, "充值方式：");
        setText(row, R.id.item_bill_tv_method, record.getTypeName());
        setText(row, R.id.item_bill_tv_amount, "+" + record.getAmountStr());
        // The remark slot is reused as the refund link label and is shown only for records whose
        // isFund is true.
        setText(row, R.id.item_bill_tv_remark, "申请退款");
        row.findViewById(R.id.item_bill_tv_remark).setVisibility(record.isFund() ? View.VISIBLE : View.GONE);
        // The bill layout is shared with other lists, so its refund status and status block are
        // hidden for recharges.
        row.findViewById(R.id.item_bill_tv_refund_status).setVisibility(View.GONE);
        row.findViewById(R.id.item_bill_ll_status).setVisibility(View.GONE);
    }
}
