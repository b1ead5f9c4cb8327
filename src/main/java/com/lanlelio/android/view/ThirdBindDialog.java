/*
 * Shows a centred 246dp popup telling the user that a WeChat or Facebook account is already bound
 * elsewhere, with cancel and OK buttons. While it is shown, the host activity's window is dimmed
 * to alpha 0.4, and the dismiss listener restores it to 1. OK opens the Unicorn customer-service
 * screen when the service is available, then dismisses either way. The popup is neither focusable
 * nor outside-touchable, so outside touches do not close it.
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
import android.widget.TextView;

import com.lanlelio.android.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * @类描述:第三方绑定
 */
public class ThirdBindDialog extends PopupWindow implements View.OnClickListener {
    View mMenuView;
    private Context context;
    Window window;
    public ThirdBindDialog(Context context) {
        this.context=context;
        // The context must be an Activity; its window is kept so showPop and the dismiss listener
        // can change its alpha.
        window = ((Activity)context). getWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_thirdbind, null);

        this.setContentView(mMenuView);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(DensityUtil.dp2px(246));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        // Field initializers run before this body, so source is still null here and one
        // ConsultSource is made per instance.
        if(source==null){
            source = new ConsultSource("", "在线客服", "");
        }

        tvContent=mMenuView.findViewById(R.id.dialog_thirdbind_tv_content);
        mMenuView.findViewById(R.id.dialog_thirdbind_tv_cancel).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_thirdbind_tv_ok).setOnClickListener(this);
        // Clicks on the message reach onClick but match no case, so they do nothing.
        tvContent.setOnClickListener(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp1 =  window.getAttributes();
                lp1.alpha = 1f;
                 window.setAttributes(lp1);
            }
        });
    }
    TextView tvContent;
    ConsultSource source=null;

    public void showPop(View view, String content,int type) {
        // Type 3 names FaceBook; every other value names WeChat. The message text is set even when
        // view is null, but the popup is then neither dimmed nor shown.
        String TypeStr="微信";
        if(type==3)
            TypeStr="FaceBook";
        tvContent.setText("您的第三方账号"+TypeStr+"("+content+")在Tradely中已存在，无法进行绑定。");

        if(view==null) return;
        WindowManager.LayoutParams lp =  window.getAttributes();
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        showAtLocation(view, Gravity.CENTER | Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_thirdbind_tv_cancel:
                dismiss();
                break;
            case R.id.dialog_thirdbind_tv_ok:
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.openServiceActivity(context, "联系客服", source);
                }
                dismiss();
                break;
        }
    }

    public void windowNull() {
        window=null;
    }
}
