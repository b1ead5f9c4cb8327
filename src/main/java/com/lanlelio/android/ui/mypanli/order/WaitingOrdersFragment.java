package com.lanlelio.android.ui.mypanli.order;

/** The orders screen's page of the waiting products (the list its arguments carry). */
public class WaitingOrdersFragment extends AllOrdersFragment {
}
