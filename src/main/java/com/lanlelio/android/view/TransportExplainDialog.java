/*
 * Shows a centred 270dp-wide popup whose title and HTML content are filled by setTitleText and
 * setContentText, with a close icon that dismisses it. showPop dims the host activity window to
 * alpha 0.4, and the dismiss listener restores it to 1; the context must be an Activity. Because
 * the popup is focusable and outside-touchable, touching outside also dismisses it and restores
 * the alpha.
 */
package com.lanlelio.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class TransportExplainDialog extends PopupWindow implements View.OnClickListener{
    View mMenuView;
    private Context context;
    Window window;
    public TransportExplainDialog(Context context) {
        this.context=context;
        window = ((Activity)context). getWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_transport_explain, null);

        this.setContentView(mMenuView);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(DensityUtil.dp2px(270));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        tvTitle=mMenuView.findViewById(R.id.dialog_transport_explain_tv_title);
        tvContent=mMenuView.findViewById(R.id.dialog_transport_explain_tv_content);
       mMenuView.findViewById(R.id.dialog_transport_explain_iv_close).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp1 =  window.getAttributes();
                lp1.alpha = 1f;
                 window.setAttributes(lp1);
            }
        });
    }
    TextView tvTitle;
    public void setTitleText(String text){
        tvTitle.setText(text);
    }

    TextView tvContent;
    public void setContentText(String text){
        // Content is parsed as HTML, so markup such as <b> or <br> is rendered, entities like
        // &amp; are decoded, and plain text shows as is.
        tvContent.setText(Html.fromHtml(text));
    }


    public void showPop(View view) {
        // The guard skips both dimming and showing when the popup is already visible, so a second
        // call has no effect.
        if (!this.isShowing()) {
            WindowManager.LayoutParams lp =  window.getAttributes();
            lp.alpha = 0.4f;
            window.setAttributes(lp);
            showAtLocation(view, Gravity.CENTER | Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dialog_transport_explain_iv_close:
                dismiss();
                break;
        }
    }

    public void windowNull() {
       window=null;
    }
}
