package com.lanlelio.android.ui.mypanli.order;

import android.view.View;
import android.widget.CompoundButton;

/** Unfolds the express timeline (its summary line hides) or folds it. */
class ExpressCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final OrderDetailActivity screen;

    ExpressCheckListener(OrderDetailActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.expressLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        screen.expressText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
