package com.lanlelio.android.ui.mypanli.order;

import android.view.View;

/** Sends the typed remark; the button stays unclickable until the answer. */
class RemarkClickListener implements View.OnClickListener {
    private final OrderDetailActivity screen;

    RemarkClickListener(OrderDetailActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.remarkButton.setClickable(false);
        screen.pendingRemark = screen.remarkEdit.getText().toString();
        screen.updateRemark(screen.pendingRemark);
    }
}
