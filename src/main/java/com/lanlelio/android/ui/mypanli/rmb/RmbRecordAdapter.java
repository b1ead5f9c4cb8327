/*
 * Puts each account record onto the shared bill row, formatting the trade time and choosing the
 * in/out label and the amount's sign from the record type.
 */
package com.lanlelio.android.ui.mypanli.rmb;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.AccountInOut;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.util.DateUtils;

/** Balance records on the current app's bill row: when, in or out, what for, and the amount. */
public class RmbRecordAdapter extends ItemListAdapter<AccountInOut> {

    public RmbRecordAdapter(Context context) {
        super(context, R.layout.item_bill);
    }

    @Override
    protected void bind(View row, AccountInOut record, int position) {
        // Only type 1 counts as money in; any other value shows as out, so type 2 gives the out
        // label and a "-" before the amount.
        boolean in = record.getType() == 1;
        setText(row, R.id.item_bill_tv_date, DateUtils.formatDateTime(record.getTradeTime()));
        setText(row, R.id.item_bill_tv_method_type, context.getString(in ? R.string.rmb_account_record_in : R.string.rmb_account_record_out));
        setText(row, R.id.item_bill_tv_method, record.getDescription());
        setText(row, R.id.item_bill_tv_amount, (in ? "+" : "-") + record.getAmountStr());
        // The bill layout's refund status, status block and remark have no meaning for these
        // records, so all three are hidden.
        row.findViewById(R.id.item_bill_tv_refund_status).setVisibility(View.GONE);
        row.findViewById(R.id.item_bill_ll_status).setVisibility(View.GONE);
        row.findViewById(R.id.item_bill_tv_remark).setVisibility(View.GONE);
    }
}
