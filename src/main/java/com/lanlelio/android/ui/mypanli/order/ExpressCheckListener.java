package com.lanlelio.android.ui.mypanli.order;

/** Unfolds the express timeline (its summary line hides) or folds it. */
class ExpressCheckListener extends FoldCheckListener {
    ExpressCheckListener(OrderDetailActivity screen) {
        super(screen.expressLayout, screen.expressText);
    }
}
