/*
 * Fills each recharge row: the account name and whole amount on top, the creation date and state
 * below.
 */
package com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ApplyRechargeModel;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.util.DateUtils;

/** The user's recharges on behalf: the Alipay account and amount, the day and the state of each. */
public class RechargeListAdapter extends ItemListAdapter<ApplyRechargeModel> {
    /** The states by ApplyRechargeModel.Status (0 to 4). */
    private static final String[] STATES = {"未处理", "处理中", "审核失败", "用户取消", "代充值成功"};

    public RechargeListAdapter(Context context) {
        super(context, R.layout.item_applyrecharge);
    }

    @Override
    protected void bind(View row, ApplyRechargeModel recharge, int position) {
        // %.0f rounds the amount to a whole number, so 99.6 shows as 100.
        setText(row, R.id.item_applyrecharge_title, recharge.getAlipayAccountName() + "  ￥" + String.format("%.0f", recharge.getAmount()));
        int status = recharge.getStatus();
        setText(row, R.id.item_applyrecharge_content, DateUtils.formatDate(recharge.getDateCreated()) + "  "
                + (status >= 0 && status < STATES.length ? STATES[status] : ""));
    }
}
