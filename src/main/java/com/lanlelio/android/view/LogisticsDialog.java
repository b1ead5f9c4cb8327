/*
 * Builds a dialog holding a title and a close icon. It spans the screen width and about seven
 * tenths of the screen height, and opens with the menu animation style. Both constructors end in
 * initView, which sets the layout, the window size and the title text, so the title must be stored
 * before initView runs.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lanlelio.android.R;
import com.lanlelio.android.utils.ScreenUtils;

/**
 * <p>    物流信息弹框<p>
 */
public class LogisticsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String mTitle = "";

    public LogisticsDialog(@NonNull Context context, @StyleRes int themeResId, String title) {
        super(context, themeResId);
        this.context = context;
        this.mTitle = title;
        initView();
    }

    public LogisticsDialog(@NonNull Context context,String title) {
        this(context, R.style.transparentFrameWindowStyleCalendar, title);
    }

    private void initView() {
        setContentView(R.layout.dialog_logistics);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Half plus one fifth of the screen height, each part rounded down: a 2000-pixel screen
        // gives 1000 + 400 = 1400. This replaces the MATCH_PARENT height set by setLayout above.
        lp.height = ScreenUtils.getScreenHeight(context)/2+ScreenUtils.getScreenHeight(context)/5;
        // Pushes the edited attributes, including the new width, height and y offset, to the
        // window.
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        // Tapping outside the dialog cancels it, and the close icon dismisses it through onClick.
        this.findViewById(R.id.dialog_logistics_iv_close).setOnClickListener(this);
        TextView tv_title=findViewById(R.id.dialog_logistics_tv_title);
        tv_title.setText(mTitle);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_logistics_iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

}
