/*
 * Shows each line of a recharge detail as a title and content pair on the recharge item layout.
 */
package com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ApplyRechargeModel;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;

/** The lines of a recharge-on-behalf's detail: a title and its content each. */
public class RechargeDetailAdapter extends ItemListAdapter<ApplyRechargeModel> {

    public RechargeDetailAdapter(Context context) {
        // Uses the same row layout as RechargeListAdapter, but with each line's own title and
        // content.
        super(context, R.layout.item_applyrecharge);
    }

    @Override
    protected void bind(View row, ApplyRechargeModel line, int position) {
        setText(row, R.id.item_applyrecharge_title, line.getTitle());
        setText(row, R.id.item_applyrecharge_content, line.getContent());
    }
}
