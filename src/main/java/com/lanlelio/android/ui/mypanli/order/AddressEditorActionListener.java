package com.lanlelio.android.ui.mypanli.order;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action on the address field goes on to the postcode. */
class AddressEditorActionListener implements TextView.OnEditorActionListener {
    private final OrderAddressInfo screen;

    AddressEditorActionListener(OrderAddressInfo screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        screen.postcodeEdit.requestFocus();
        return true;
    }
}
