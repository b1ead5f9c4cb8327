/*
 * Lets the user type an amount of panbi to spend, checked against a balance read from SpUtils and
 * against a service amount. While the user types, the watcher shows the discount as input divided
 * by ratio, or a toast when the input is over the balance. The confirm button checks again and
 * passes the amount to the listener, or passes 0 when the field is empty, then closes the dialog.
 * Open it through showDialog so that mServiceAmount is set. With plain show() the cap stays 0 and
 * every positive input is rejected.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lanlelio.android.R;
import com.lanlelio.android.utils.SpUtils;

public class PanbiDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Upper limit for the discount in currency, set by showDialog and compared in onClick.
     */
    double mServiceAmount=0;
    /**
     * Panbi per currency unit in the live preview, so 250 typed shows 2.5. The confirm check
     * divides by the literal 100.00, so the preview and the check only agree while this stays 100.
     */
    int ratio=100;

    public PanbiDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public PanbiDialog(@NonNull Context context) {
        this(context, R.style.transparentFrameWindowStyleCalendar);
    }

    private void initView() {
        //设置对话框的大小
        setContentView(R.layout.dialog_panbi);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);

        android.view.WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp2);

        setCanceledOnTouchOutside(true);

        ed=findViewById(R.id.dialog_panbi_ed);
        tvPanbiNumber=findViewById(R.id.dialog_panbi_tv_balance);
        tvDiscountAmount=findViewById(R.id.dialog_panbi_tv_discountamount);

        // This text is the balance that both the watcher and the confirm check parse back as the
        // upper limit.
        tvPanbiNumber.setText(SpUtils.get("PANBI_NUMBER","").toString());

        findViewById(R.id.dialog_panbi_iv_close).setOnClickListener(this);
        findViewById(R.id.dialog_panbi_tv_use).setOnClickListener(this);
        findViewById(R.id.dialog_panbi_tv_ok).setOnClickListener(this);
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
             // An empty field clears the discount text. With input 150 and ratio 100, rmb_X is
             // formatted with 1.5.
             if(s.length()>0){
                 double panbi=Double.parseDouble(ed.getText().toString());
                 // Over the balance, only a toast is shown and the earlier discount text stays.
                 if(panbi>Double.parseDouble(tvPanbiNumber.getText().toString())){
                     Toast.makeText(context,"番币输入有误",Toast.LENGTH_SHORT).show();
                 }else{
                     tvDiscountAmount.setText(context.getString(R.string.rmb_X,panbi/ratio));
                 }
             }else{
                 tvDiscountAmount.setText("");
             }


            }
        });

    }

    EditText ed;
    TextView tvPanbiNumber;
    TextView tvDiscountAmount;


    public interface OnLanlelioClickListenr {
        void onPanbiClick(long pliNumber);
    }

    OnLanlelioClickListenr onLanlelioClickListenr;


    public void setOnLanlelioClickListenr(OnLanlelioClickListenr onLanlelioClickListenr) {
        this.onLanlelioClickListenr = onLanlelioClickListenr;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_panbi_iv_close:
                PanbiDialog.this.dismiss();
                break;
            case R.id.dialog_panbi_tv_ok:

                // An empty field confirms with 0, and the dialog closes.
                if(!ed.getText().toString().isEmpty()){
                    double panbi=Double.parseDouble(ed.getText().toString());
                    double packPanbi=Double.parseDouble(tvPanbiNumber.getText().toString());
                    // Zero, negative or over-balance input shows a toast and clears the field, and
                    // the dialog stays open.
                    if(panbi<=0||panbi>packPanbi){
                        Toast.makeText(context,"番币输入有误",Toast.LENGTH_SHORT).show();
                        ed.setText(null);
                        return;
                    }else{
                        /**
                         * 番币抵扣金额不能大于服务费用
                         */
                        double panbiAmount=(Long.parseLong(ed.getText().toString()))/100.00;
                        // For example, 300 panbi gives 3.00, and with mServiceAmount 2.5 the toast
                        // shows and the dialog stays open.
                        if(panbiAmount>mServiceAmount){
                            Toast.makeText(context,"番币抵扣金额不能大于服务费用",Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            // The listener must be set before confirming. It gets the raw panbi
                            // count, not the currency amount.
                            onLanlelioClickListenr.onPanbiClick(Long.parseLong(ed.getText().toString()));
                        }
                    }
                }else{
                    onLanlelioClickListenr.onPanbiClick(0);
                }
                // Reached only after the listener has been called, either with 0 or with the
                // checked amount.
                dismiss();


                break;

        }

    }

    /**
     * Stores the cap before show() so that onClick compares against this order's amount.
     */
    public void showDialog(double serviceAmount){
        mServiceAmount=serviceAmount;
        show();
    }



}
