/*
 * Builds a dialog that shows a title above a caller-supplied RecyclerView adapter, with the
 * transparent frame theme and the main menu animation. The three-argument constructor sets the
 * fields and then calls initView, which needs the title and adapter already assigned. The
 * theme-only constructor builds no content.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlelio.android.R;

public class CommonExplainDialog extends Dialog {
    private Context context;
    private String title;
    private BaseQuickAdapter adapter;


    public CommonExplainDialog(@NonNull Context context, String title, BaseQuickAdapter adapter) {
        // Java requires the delegating call to come first, so the fields are set only afterwards
        // and initView has to run last.
        this(context, R.style.transparentFrameWindowStyleCalendar);
        this.context = context;
        this.title = title;
        this.adapter = adapter;

        initView();
    }

    public CommonExplainDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

    }

    private void initView() {
        setContentView(R.layout.dialog_order_fee_details);

        //全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // params is the window's own attributes object, so this height of WRAP_CONTENT replaces
        // the MATCH_PARENT height from setLayout, and y becomes the display height in pixels.
        params.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        //点击外面消失
        setCanceledOnTouchOutside(true);

        TextView title_tv = findViewById(R.id.dialog_tv_title);

        title_tv.setText(title);

        // Cancel only dismisses; a tap outside also dismisses because of the setting above.
        findViewById(R.id.dialog_warehouse_address_tv_cancel).setOnClickListener(view -> dismiss());
        RecyclerView RvData = findViewById(R.id.rv_data);

        RvData.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached as given, so the list shows whatever data the caller loaded into
        // it.
        RvData.setAdapter(adapter);

    }


}
