/*
 * Shows a full-screen dialog with a text field prefilled with a given string, and reports the
 * edited text through a single save callback. Only the constructor taking a String calls initView,
 * which inflates the layout, adjusts the window and routes clicks on three views to onClick.
 * Callers register the callback with setOnClickListener before the user taps save. The close icon
 * and the dismiss area only dismiss; save dismisses after passing on non-empty text.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlelio.android.R;

public class UpdataRealnameDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the nested OnClickListener declared below, which shadows the inherited DialogInterface
     * one of the same simple name.
     */
    private OnClickListener onClickListener;
    private ClearTextInputEditText tvName;

    public UpdataRealnameDialog(@NonNull Context context, String content) {
        super(context);
        initView(context, content);
    }

    public UpdataRealnameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdataRealnameDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void initView(Context context, String content) {
        mContext = context;
        setContentView(R.layout.dialog_updata_realname);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        //底部背景色黑色70%透明
        getWindow().setBackgroundDrawableResource(R.color.dark_transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Resizes the window when the soft keyboard opens, so the name field is not hidden behind
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int h = getWindow().getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        lp.y = h;//设置Dialog距离底部的距离
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度填满屏
        // This overrides the WRAP_CONTENT height given to setLayout above, so the window ends up
        // filling the screen.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;//高度填满屏
        // Applies the edited attributes to the window; without this call the width, height and y
        // values set above would not take effect.
        this.onWindowAttributesChanged(lp);
        // Tapping outside does not close the dialog; the dismiss view wired below is the way to
        // close it by tapping the empty area.
        setCanceledOnTouchOutside(false);

        tvName = findViewById(R.id.dialog_ed_realname);
        ImageView ivClose = findViewById(R.id.dialog_iv_close);
        TextView tvSave = findViewById(R.id.dialog_tv_save);
        View dismissView = findViewById(R.id.dismiss_view);
        tvName.setText(content);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_iv_close:
                dismiss();
                break;
            case R.id.dialog_tv_save:
                // Only a zero-length string is rejected; text made of spaces passes and is sent to
                // the callback.
                if (tvName.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "请输入昵称", Toast.LENGTH_SHORT).show();
                    // Breaking here keeps the dialog open so the user can type a name.
                    break;
                }
                // With no callback registered the dialog still dismisses, and the text is dropped.
                if (onClickListener != null) {
                    onClickListener.onSaveClick(tvName.getText().toString());
                }
                dismiss();
                break;
            case R.id.dismiss_view:
                dismiss();
                break;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onSaveClick(String content);
    }

}
