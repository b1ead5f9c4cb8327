/*
 * Shows the about screen: the version label is filled from UiUtils.getVersionName(), the footer
 * line is formatted with the current year, and the bottom button logs an "About" analytics event
 * and then closes the screen.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.UiUtils;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView yearText;
    private Button bottomButton;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about, true);
        setTitleText(getString(R.string.about_title_text));
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        yearText = (TextView) findViewById(R.id.show_year);
        bottomButton = (Button) findViewById(R.id.btn_about_bottom);

        versionText = (TextView) findViewById(R.id.show_version);
        versionText.setText(UiUtils.getVersionName());

        // The about_bottom_text resource takes the current year as its format argument, so the
        // footer year follows the device clock on each creation rather than a fixed value.
        yearText.setText(getString(R.string.about_bottom_text, DateUtils.getCurrentYear()));

        bottomButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEvent(this, "About", null);
        finish();
    }
}
