package com.lanlelio.android.ui.mypanli.order;

/** The orders screen's page of the shipping products (the list its arguments carry). */
public class ShippingOrdersFragment extends AllOrdersFragment {
}
