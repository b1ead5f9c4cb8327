/*
 * Shows a 270 dp centered popup that offers to open a product or to clear the link. While it is
 * visible the host activity's window alpha is 0.4, and it goes back to 1 on dismiss. The context
 * must be an Activity because the constructor reads its window. The open and clear taps go to an
 * OnClipProductInfoListener set by the caller, and the close button only dismisses.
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

public class ClipProductInfoDialog extends PopupWindow implements View.OnClickListener {
    Window window;
    View mMenuView;

    private Context context;
    TextView tvClear;

    public ClipProductInfoDialog(Context context) {

        this.context = context;
        window = ((Activity) context).getWindow();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_clip_productinfo, null); //获取自定义布局


        this.setContentView(mMenuView);

        this.setBackgroundDrawable(new BitmapDrawable());//自定义背景图片
        // DensityUtil converts 270 dp to pixels, for example 810 px at a density of 3.
        this.setWidth(DensityUtil.dp2px(270));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside, the popup can be dismissed by an outside tap or
        // the back key, and the dismiss listener then restores the alpha.
        this.setFocusable(true);

        this.setOutsideTouchable(true);//点击外部可关闭
        mMenuView.findViewById(R.id.dialog_clip_productinfo_tv_open).setOnClickListener(this);
        mMenuView.findViewById(R.id.dialog_clip_productinfo_tv_close).setOnClickListener(this);
        // Kept as a field so its text can be set to the underlined label below.
        tvClear = mMenuView.findViewById(R.id.dialog_clip_productinfo_tv_claer);
        tvClear.setOnClickListener(this);
        // Html.fromHtml renders the <u> tag, so the clear label shows underlined.
        tvClear.setText(Html.fromHtml("<u>点击清除链接不再提示</u>"));

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });

    }


    /**
     * Every button dismisses the popup. Open and clear reach the listener, which must be set before
     * the popup is shown.
     */
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.dialog_clip_productinfo_tv_open) {
            onClipProductInfoListener.onStartProductDetail();
        } else if (view.getId() == R.id.dialog_clip_productinfo_tv_claer) {
            onClipProductInfoListener.onClear();
        }

    }

    /**
     * Callbacks for the two action buttons; the popup has already been dismissed when either one
     * runs.
     */
    public interface OnClipProductInfoListener {
        void onStartProductDetail();

        void onClear();
    }

    OnClipProductInfoListener onClipProductInfoListener;

    public void setOnClipProductInfoListener(OnClipProductInfoListener onClipProductInfoListener) {
        this.onClipProductInfoListener = onClipProductInfoListener;
    }


    public void showPop(View view) {


        // Skips the dimming and showing when the popup is already visible, so repeated calls have
        // no effect.
        if (!isShowing()) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.4f;
            window.setAttributes(lp);

            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Clears the window reference that showPop and the dismiss listener use, so this belongs after
     * the last dismissal.
     */
    public void windowNull() {
        window = null;

    }


}
