/*
 * Shows a full-width popup, 400dp tall and centered on the screen, that dims the host window to
 * 0.4 alpha while shown and restores it to 1 on dismissal. showPop stores the listener, dims the
 * window and shows the popup. Both the close icon and the claim button dismiss it; the claim
 * button also calls startH5. The context must be an Activity, because its window is captured for
 * dimming.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanlelio.android.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ReturnMoneyDialog extends PopupWindow implements View.OnClickListener{

    View mMenuView;
    private Context context;
    Window window;
    OnListener onListener;

    public ReturnMoneyDialog(Context context) {
        this.context = context;
        window = ((Activity)context).getWindow();
        //获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_return_money, null);
        this.setContentView(mMenuView);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(DensityUtil.dp2px(400));
        // Focusable and outside-touchable, so the back key or an outside touch dismisses the
        // popup; the dismiss listener still restores the alpha.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp =  window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
        //设置按钮监听
        mMenuView.findViewById(R.id.dialog_return_money_iv_close).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_return_money_tv_getgitf).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every button dismisses first, and only then does the claim case run its callback.
        dismiss();
        switch (v.getId()){
            case R.id.dialog_return_money_tv_getgitf://去领取
                // onListener is assigned only in showPop, so the popup must be shown through
                // showPop before this click can occur.
                onListener.startH5();
                break;
        }
    }

    public interface OnListener {//回调接口
        public abstract void startH5();
    }

    public void showPop(View anchorView,OnListener listener) {
        onListener = listener;
        WindowManager.LayoutParams lp =  window.getAttributes();
        lp.alpha = 0.4f;
        window.setAttributes(lp);

        this.showAtLocation(anchorView, Gravity.CENTER,0,0);
    }

    public void windowNull(){
        window = null;
    }
}
