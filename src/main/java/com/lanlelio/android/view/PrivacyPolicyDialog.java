/*
 * Shows a centered popup asking the user to accept the privacy terms. It dims the host window to
 * 0.4 alpha while shown and restores it to 1 on any dismissal. Construction resets the stored
 * "granted" flag to false. Each button stores its choice in the "granted" preference and field,
 * then posts a message. The handler saves the choice under "PRIVACY_POLICY", dismisses the popup
 * and calls onAccept or onCancel on the host. The context must be an Activity that implements
 * OnPrivacyPolicyListener, because the constructor casts it to both types.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.utils.ClickableSpanUtil;
import com.lanlelio.android.utils.SpUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PrivacyPolicyDialog extends PopupWindow implements View.OnClickListener {
    View mMenuView;
    Window window;
    OnPrivacyPolicyListener mOnPrivacyPolicyListener;
    TextView tvContent;

    /**
     * The handler reads this field rather than any argument, so each button sets it before posting
     * the message.
     */
    boolean granted = false;//是否授权，默认不授权

    public PrivacyPolicyDialog(Context context) {
        // Until a button is pressed, the stored flag reads as not granted, even if it was granted
        // before.
        SpUtils.put("granted", false);
        // Throws ClassCastException if the context does not implement the listener.
        mOnPrivacyPolicyListener = (OnPrivacyPolicyListener) context;
        window = ((Activity) context).getWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_privacypolicy_protocol, null);
        this.setContentView(mMenuView);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(DensityUtil.dp2px(320));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both flags false, user input closes the popup only through the buttons, via the
        // handler's dismiss.
        this.setFocusable(false);//false不拦截返回按键事件
        this.setOutsideTouchable(false);//false不允许外部点击事件
        tvContent = mMenuView.findViewById(R.id.dialog_privacypolicy_tv_content);
        mMenuView.findViewById(R.id.dialog_privacypolicy_tv_cancel).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_privacypolicy_tv_ok).setOnClickListener(this);

        String str = "尊敬的用户，欢迎使用由示例科技公司旗下的“Demo代购”，本应用尊重并保护所有用户的个人隐私权，" +
                "为了给你提供更好的服务，在使用前请你仔细阅读如下服务协议，感谢您对Demo代购一直以来的信任！" +
                "我们根据监管的最新要求更新了《用户协议》和《隐私政策》";
        // ClickableSpanUtil receives the notice text and the TextView it fills.
        ClickableSpanUtil.setAgreementClick(context, str, tvContent);

        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming applied in showPop.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param view
     */
    public void showPop(View view) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.4f;
        window.setAttributes(lp);

        // The anchor view only supplies the window token; the popup is centered with zero offsets.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_privacypolicy_tv_cancel://不同意
                SpUtils.put("granted", false);
                granted = false;
                submitPrivacyGrantResult(false);
                break;
            case R.id.dialog_privacypolicy_tv_ok://同意并接受
                SpUtils.put("granted", true);
                granted = true;
                submitPrivacyGrantResult(true);
                break;
        }
    }

    private void submitPrivacyGrantResult(boolean granted) {
        // Message 0 carries no data; the handler takes the result from the granted field.
        handler.sendEmptyMessage(0);
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper. The result is
     * therefore handled on a later loop pass, after onClick has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A second key is written through the Companion object, holding the same choice as
            // "granted".
            SpUtils.Companion.put("PRIVACY_POLICY", granted);
            // Dismissing first restores the window alpha before the host reacts to the choice.
            dismiss();
            if (granted) {
                mOnPrivacyPolicyListener.onAccept();
            } else {
                mOnPrivacyPolicyListener.onCancel();
            }
        }
    };

    public interface OnPrivacyPolicyListener {//回调接口
        public abstract void onCancel();

        public abstract void onAccept();
    }

    public void windowNull() {
        // Drops the host window reference held for dimming.
        window = null;
    }

}
