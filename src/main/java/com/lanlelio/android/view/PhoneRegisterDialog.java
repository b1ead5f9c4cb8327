/*
 * A popup asking the user to register, centred over the host activity with the activity window
 * dimmed. Any button closes it, and the register button also starts RegisterActivity1. The context
 * must be an Activity, because its window is what gets dimmed and restored.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.ui.activity.RegisterActivity1;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PhoneRegisterDialog extends PopupWindow implements android.view.View.OnClickListener {
    View mMenuView;
    Window window;

    private Context context;


    public PhoneRegisterDialog(Context context) {
        super();
        this.context = context;

        // Throws ClassCastException if the context is not an Activity.
        Activity activity = (Activity) context;
        window = activity.getWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.dialog_register, null);
        this.setContentView(mMenuView);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(DensityUtil.dp2px(270f));
        // Fixed 270 dp width, with the height following the layout's content.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);


        mMenuView.findViewById(R.id.dialog_register_iv_close).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_register_tv_register).setOnClickListener(this);


        // 监听窗口的关闭事件
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity after the 0.4 dim from showPop.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });

    }

    public void onClick(View v) {
        // Closes first, so the close button and the register button both close the popup.
        dismiss();
        if (v.getId() == R.id.dialog_register_tv_register) {
            context.startActivity(new Intent(context, RegisterActivity1.class));
        }


    }

    public void showPop(View rootView) {
        // Returns early if already showing, so a second call does not dim the window again or show
        // the popup twice.
        if (isShowing()) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    public void windowNull(){
        window=null;
    }



}
