/*
 * Shows a centered popup asking the user to bind a phone and dims the host activity while it is
 * visible. The constructor casts the context to Activity to get its window. showPop lowers that
 * window's alpha to 0.4, and the dismiss listener sets it back to 1. The close button finishes the
 * host activity, while the bind button starts BindPhoneAc.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.ui.activity.BindPhoneAc;

public class BindPhoneDialog extends PopupWindow implements View.OnClickListener {
    Window window;
    View mMenuView;

    private Context context;

    public BindPhoneDialog(Context context) {

        this.context = context;
        // Any context that is not an Activity fails this cast; the window is kept so that showPop
        // and the dismiss listener can change its alpha.
        window = ((Activity) context).getWindow();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_bindphone, null); //获取自定义布局


        this.setContentView(mMenuView);

        this.setBackgroundDrawable(new BitmapDrawable());//自定义背景图片
        // The width is two thirds of the display width: on a 1080-pixel screen, 1080 - 1080/3 =
        // 720.
        this.setWidth(window.getWindowManager().getDefaultDisplay().getWidth() - window.getWindowManager().getDefaultDisplay().getWidth() / 3);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and outside touch both turned off, tapping outside does not dismiss it, so
        // the two buttons are the way to close it.
        this.setFocusable(false);

        this.setOutsideTouchable(false);
        mMenuView.findViewById(R.id.dialog_bindphone_iv_close).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_bindphone_tv_bind).setOnClickListener(this);


        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });

    }


    public void onClick(View view) {
        // Dismissing first restores the window alpha through the dismiss listener, before the
        // activity finishes or a new one starts.
        dismiss();
        if (context == null)
            return;
        switch (view.getId()) {

            // Close ends the whole host activity, not just the popup.
            case R.id.dialog_bindphone_iv_close:
                ((Activity)context).finish();
                break;
            case R.id.dialog_bindphone_tv_bind:
                context.startActivity(new Intent(context, BindPhoneAc.class));

                break;
            default:
                break;
        }


    }


    public void showPop(View view) {


        // Repeated calls while the popup is visible neither dim the window again nor show it
        // twice.
        if (!isShowing()) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.4f;
            window.setAttributes(lp);

            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Clears the window reference that showPop and the dismiss listener both use, so this belongs
     * after the popup's last dismissal.
     */
    public void windowNull() {
        window = null;

    }


}
