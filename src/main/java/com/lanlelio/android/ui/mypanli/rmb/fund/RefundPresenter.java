/*
 * Builds and runs a refund dialog. The constructor inflates the layout, fills the amount with the
 * maximum, adds one radio button per refund cause using the cause type as its id, and routes both
 * buttons to onClick. onClick checks the amount, then the reason, then the remark, and shows a
 * toast for the first failure. Only when all three pass does it build the model and hand it to the
 * view. Showing and dismissing are up to the caller, as is making the confirm button clickable
 * again.
 */
package com.lanlelio.android.ui.mypanli.rmb.fund;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.PayFundModel;
import com.lanlelio.android.mvp.model.ApplyRefundModelImpl;
import com.lanlelio.android.mvp.model.bean.responsebean.RefundCauseResponse;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.UiUtils;

/**
 * The refund request of a recharge record, in a dialog: the amount (at most the recharge's), one
 * of the current app's refund reasons (its "other" needs a remark) and a remark. Confirm hands the
 * filled PayFundModel to the view and stays unclickable until the view makes it clickable again;
 * cancel tells the view.
 */
public class RefundPresenter implements View.OnClickListener {
    /** The "other" reason, which needs a remark. */
    private static final int OTHER_REASON = 6;

    /**
     * Implemented by the dialog's owner; onFundConfirm receives the checked request and
     * onRefundCancel a cancel tap, and neither closes the dialog here.
     */
    public interface RefundView {
        void onFundConfirm(PayFundModel fundModel);

        void onRefundCancel();
    }

    private final Context context;
    private final RefundView view;
    /**
     * The inclusive upper bound for the amount, also used as the prefilled value.
     */
    private final double maxAmount;
    private final Dialog dialog;
    private final EditText amountEdit;
    private final EditText remarkEdit;
    private final RadioGroup reasonGroup;
    private final TextView confirmButton;

    public RefundPresenter(Context context, RefundView view, double maxAmount) {
        this.context = context;
        this.view = view;
        this.maxAmount = maxAmount;
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_refund_apply, null);
        amountEdit = (EditText) content.findViewById(R.id.refund_amount);
        remarkEdit = (EditText) content.findViewById(R.id.refund_remark);
        reasonGroup = (RadioGroup) content.findViewById(R.id.refund_reasons);
        confirmButton = (TextView) content.findViewById(R.id.refund_confirm);
        amountEdit.setText(ListJoinUtils.formatPrice(maxAmount));
        for (RefundCauseResponse cause : new ApplyRefundModelImpl().getRefundCauseData()) {
            RadioButton button = new RadioButton(context);
            // The cause type doubles as the view id, so getCheckedRadioButtonId returns it
            // directly for the OTHER_REASON comparison and the model's type.
            button.setId(cause.getType());
            button.setText(cause.getText());
            reasonGroup.addView(button);
        }
        confirmButton.setOnClickListener(this);
        content.findViewById(R.id.refund_cancel).setOnClickListener(this);
        dialog = new Dialog(context, R.style.Dialog_TransparentFrameWindowStyle);
        dialog.setContentView(content);
        // Not cancelable, so the back key and outside taps do not close it; only the buttons act.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The owner uses this to make the confirm button clickable again after onClick blocks it.
     */
    public View getConfirmButton() {
        return confirmButton;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refund_cancel) {
            view.onRefundCancel();
            return;
        }
        double amount;
        try {
            // Blank or non-numeric input falls back to 0, which the range check then refuses.
            amount = Double.parseDouble(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        int reason = reasonGroup.getCheckedRadioButtonId();
        String remark = remarkEdit.getText().toString().trim();
        // With maxAmount 50, an amount of 50 passes, while 50.01 and 0 fail.
        if (amount <= 0 || amount > maxAmount) {
            UiUtils.showToast("请输入不超过" + ListJoinUtils.formatPrice(maxAmount) + "的退款金额");
        } else if (reason == View.NO_ID) {
            UiUtils.showToast("请选择退款原因");
        } else if (reason == OTHER_REASON && remark.isEmpty()) {
            UiUtils.showToast("请输入备注");
        } else {
            PayFundModel model = new PayFundModel();
            model.setPrice(amount);
            model.setType(String.valueOf(reason));
            RadioButton chosen = (RadioButton) reasonGroup.findViewById(reason);
            // The remark sent is the reason's text, followed by a space and the typed remark if
            // there is one; with no typed remark it is the reason text alone.
            model.setRemark(remark.isEmpty() ? chosen.getText().toString() : chosen.getText() + " " + remark);
            // Blocks a second submission until the owner makes the button clickable again.
            confirmButton.setClickable(false);
            view.onFundConfirm(model);
        }
    }
}
