package com.lanlelio.android.ui.mypanli.order;

/** Unfolds the status records (their summary line hides) or folds them. */
class ProgressCheckListener extends FoldCheckListener {
    ProgressCheckListener(OrderDetailActivity screen) {
        super(screen.progressLayout, screen.progressText);
    }
}
