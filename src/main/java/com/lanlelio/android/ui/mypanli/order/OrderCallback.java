package com.lanlelio.android.ui.mypanli.order;

/** The orders screen its list pages ask to load the orders again (a pull down). */
interface OrderCallback {
    void onRefresh();
}
