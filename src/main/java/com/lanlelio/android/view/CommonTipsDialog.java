/*
 * Shows a confirm dialog with a message and two caller-labelled buttons, full screen over a dark
 * translucent background, and ignores taps outside. Only the four-string constructor lays out
 * content by calling initView. Each button first notifies the optional OnClickListener and then
 * dismisses.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlelio.android.R;

public class CommonTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Creates the dialog with no content; initView has to be called before it shows anything.
     */
    protected CommonTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Also creates no content; calling initView afterwards puts the dialog_tips layout under this
     * theme.
     */
    public CommonTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonTipsDialog(@NonNull Context context, String content, String cancelText, String okText) {
        super(context);
        // Runs initView right away with the default theme, so the texts are fixed at construction.
        initView(context, content, cancelText, okText);
    }

    TextView tvContent;

    /**
     * Calling it again replaces the content view and binds the texts and click handlers once more.
     */
    public void initView(Context activity, String content, String cancelText, String okText) {
        setContentView(R.layout.dialog_tips);
        //全屏宽度
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        getWindow().setBackgroundDrawableResource(R.color.dark_transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // These are the window's own attributes, so the height becomes MATCH_PARENT and, with the
        // dark_transparent background, the dialog covers the screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(params);
        //点击外面不消失
        setCanceledOnTouchOutside(false);

        tvContent = findViewById(R.id.dialog_thirdbind_tv_content);
        TextView tvCancel = findViewById(R.id.dialog_thirdbind_tv_cancel);
        TextView tvOk = findViewById(R.id.dialog_thirdbind_tv_ok);
        tvContent.setText(content);
        tvCancel.setText(cancelText);
        tvOk.setText(okText);
        //点击
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The listener runs while the dialog is still showing, because dismiss comes after it;
        // with no listener set, the buttons only dismiss.
        switch (v.getId()) {
            case R.id.dialog_thirdbind_tv_cancel:
                if (onClickListener != null)
                    onClickListener.onCancelClick();
                dismiss();
                break;

            case R.id.dialog_thirdbind_tv_ok:
                if (onClickListener != null)
                    onClickListener.onOkClick();
                dismiss();
                break;
        }
    }

    /**
     * A separate interface from View.OnClickListener, which is why the class names the View one
     * explicitly for its buttons.
     */
    public interface OnClickListener {
        void onCancelClick();

        void onOkClick();
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onListener) {
        this.onClickListener = onListener;
    }

}
