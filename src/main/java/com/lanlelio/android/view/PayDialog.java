/*
 * A popup for entering the payment password, centred over an activity whose window is dimmed while
 * the popup shows. The constructor casts the context to both Activity and OnPayListener, so it
 * must be built from an activity that implements that interface. showPop sets the amount, dims the
 * window to 0.4 alpha and shows the popup, and the dismiss listener brings alpha back to 1. The
 * pay button passes a non-empty password to onPay at most once per second, then clears the field.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlelio.android.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 支付dialog
 */

public class PayDialog extends PopupWindow implements android.view.View.OnClickListener {
    View mMenuView;
    Window window;

    EditText edPayPwd;
    TextView tvAmount;
    private Context context;


    public PayDialog(Context context) {
        super();
        this.context = context;
        // Throws ClassCastException if the context does not implement OnPayListener.
        onPayListener = (OnPayListener) context;
        Activity activity = (Activity) context;
        window = activity.getWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.dialog_pay,null);
        this.setContentView(mMenuView);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Fixed size of 300 by 250 dp.
        this.setWidth(DensityUtil.dp2px(300f));
        this.setHeight(DensityUtil.dp2px(250f));
        this.setFocusable(true);
        this.setOutsideTouchable(true);


        edPayPwd = mMenuView.findViewById(R.id.dialog_ed_paypwd);
        tvAmount=mMenuView.findViewById(R.id.dialog_tv_money);

        mMenuView.findViewById(R.id.dialog_tv_pay).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_iv_close).setOnClickListener(this);


        // 监听窗口的关闭事件
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.4 dim set in showPop, for every kind of dismissal.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });


    }

    public void onClick(View v) {
        // Every button closes the popup first, so the empty-password toast shows after the popup
        // is already gone.
        dismiss();
        if (v.getId() == R.id.dialog_tv_pay) {
            long currentTime = System.currentTimeMillis();

            // Debounce: a second tap 600 ms after an accepted one is only logged. mLastClickTime
            // is updated before the empty check, so even an empty attempt starts the one-second
            // window.
            if ((currentTime - mLastClickTime) > 1000) {
                mLastClickTime = currentTime;

                if(edPayPwd.getText().toString().isEmpty()){
                    Toast.makeText(context,"请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                onPayListener.onPay(edPayPwd.getText().toString());
                edPayPwd.setText(null);

            }
            else {
                Log.e("ssss", "不要重复点击");
            }

        }


    }

    /**
     * Starts at 0 so the first tap always passes the one-second check.
     */
    long mLastClickTime = 0;

    public void clearPayPwd() {
        edPayPwd.setText(null);
    }

    double payableAmount;

    public void showPop(View rootView, double amount) {
        // Formats the amount with the rmb string and adds the "元" suffix.
        tvAmount.setText(context.getString(R.string.rmb,amount)+"元");
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    public void windowNull(){
        window=null;
    }

    public interface OnPayListener {
        void onPay(String paypwd);
    }

    OnPayListener onPayListener;
}
