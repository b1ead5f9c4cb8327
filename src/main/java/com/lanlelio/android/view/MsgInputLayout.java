/*
 * Shows a four-digit verification code as four separate cells that mirror one hidden text field.
 * Each edit to the field rebuilds every cell's character and underline. Once the field holds
 * exactly four characters, or becomes empty, it reports the current value to a registered
 * listener. The child views are wired up only in onFinishInflate, which the framework calls when
 * this layout is inflated from XML, so no other method can be used before that point.
 */
package com.lanlelio.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlelio.android.R;

public class MsgInputLayout extends LinearLayout {

    /**
     * The real input target; the four TextViews only display its characters one per cell, and it
     * is the single source of the code value.
     */
    private EditText evCode;
    private TextView tvNum0;
    private TextView tvNum1;
    private TextView tvNum2;
    private TextView tvNum3;

    /**
     * Public and also assigned by setOnMessageInputListener; when it is null, completion events
     * are dropped.
     */
    public OnMessageInputListener onMessageInputListener;

    public MsgInputLayout(Context context) {
        super(context);
    }

    public MsgInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaching the inflated layout to this view, with attachToRoot true, is what makes the
        // findViewById calls below find the children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_msg_input, this, true);
        evCode = (EditText) findViewById(R.id.ev_code);
        tvNum0 = (TextView) findViewById(R.id.tv_num0);
        tvNum1 = (TextView) findViewById(R.id.tv_num1);
        tvNum2 = (TextView) findViewById(R.id.tv_num2);
        tvNum3 = (TextView) findViewById(R.id.tv_num3);

        evCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher runs after every change, including programmatic setText calls, so
                // the cells never fall behind the field.
                reqInputLayout();
            }
        });
    }

    /**
     * Rebuilds all four cells from the current text so none is left stale. For example, "123" puts
     * "1", "2" and "3" in cells 0 to 2 with the input underline and leaves cell 3 empty with the
     * gray underline.
     */
    private void reqInputLayout() {
        String evCodeStr = evCode.getText().toString();
        int currentLength = evCodeStr.length();
        // A length above four matches no case, so the cells keep their previous state.
        switch (currentLength) {
            case 0:
                tvNum0.setText("");
                tvNum1.setText("");
                tvNum2.setText("");
                tvNum3.setText("");
                tvNum0.setBackgroundResource(R.drawable.gray_bottom_border);
                tvNum1.setBackgroundResource(R.drawable.gray_bottom_border);
                tvNum2.setBackgroundResource(R.drawable.gray_bottom_border);
                tvNum3.setBackgroundResource(R.drawable.gray_bottom_border);
                break;
            case 1:
                // With exactly one character, substring(0) is that character.
                tvNum0.setText(evCodeStr.substring(0));
                tvNum1.setText("");
                tvNum2.setText("");
                tvNum3.setText("");
                tvNum0.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum1.setBackgroundResource(R.drawable.gray_bottom_border);
                tvNum2.setBackgroundResource(R.drawable.gray_bottom_border);
                tvNum3.setBackgroundResource(R.drawable.gray_bottom_border);
                break;
            case 2:
                tvNum0.setText(evCodeStr.substring(0, 1));
                tvNum1.setText(evCodeStr.substring(1));
                tvNum2.setText("");
                tvNum3.setText("");
                tvNum0.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum1.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum2.setBackgroundResource(R.drawable.gray_bottom_border);
                tvNum3.setBackgroundResource(R.drawable.gray_bottom_border);
                break;
            case 3:
                tvNum0.setText(evCodeStr.substring(0, 1));
                tvNum1.setText(evCodeStr.substring(1, 2));
                tvNum2.setText(evCodeStr.substring(2));
                tvNum3.setText("");
                tvNum0.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum1.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum2.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum3.setBackgroundResource(R.drawable.gray_bottom_border);
                break;
            case 4:
                tvNum0.setText(evCodeStr.substring(0, 1));
                tvNum1.setText(evCodeStr.substring(1, 2));
                tvNum2.setText(evCodeStr.substring(2, 3));
                tvNum3.setText(evCodeStr.substring(3));
                tvNum0.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum1.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum2.setBackgroundResource(R.drawable.input_bottom_border);
                tvNum3.setBackgroundResource(R.drawable.input_bottom_border);
                break;
        }

        // Reports when the code is complete and also when it has been emptied, so the listener
        // receives "" after a clear.
        if (4 == evCode.length() || evCode.length() == 0) {
            if (onMessageInputListener == null) {
                return;
            }
            onMessageInputListener.onMessageComplete(getMsgCodeValue());
        }
    }

    public void setMsgBg(){

    }

    /**
     * Clearing the field resets all four cells to the gray underline and, if a listener is set,
     * reports an empty string.
     */
    public void clearMsgCode() {
        evCode.setText("");
        reqInputLayout();
    }

    public String getMsgCodeValue() {
        return evCode.getText().toString();
    }

    public void setOnMessageInputListener(OnMessageInputListener onMessageInputListener) {
        this.onMessageInputListener = onMessageInputListener;
    }

    public interface OnMessageInputListener {
        void onMessageComplete(String msg);
    }
}
