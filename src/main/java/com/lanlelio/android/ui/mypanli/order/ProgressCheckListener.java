package com.lanlelio.android.ui.mypanli.order;

import android.view.View;
import android.widget.CompoundButton;

/** Unfolds the status records (their summary line hides) or folds them. */
class ProgressCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final OrderDetailActivity screen;

    ProgressCheckListener(OrderDetailActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.progressLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        screen.progressText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
