package com.lanlelio.android.ui.mypanli.order;

import android.view.View;
import android.widget.CompoundButton;

/** Unfolds a list (its summary line hides) while the box is checked, folds it again when not. */
class FoldCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final View list;
    private final View summary;

    FoldCheckListener(View list, View summary) {
        this.list = list;
        this.summary = summary;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        list.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        summary.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
