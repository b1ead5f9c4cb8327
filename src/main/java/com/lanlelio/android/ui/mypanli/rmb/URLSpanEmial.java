package com.lanlelio.android.ui.mypanli.rmb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

/** A mail link: a tap sends the prepared mail intent (subject and text filled in) instead of opening the bare address. */
public class URLSpanEmial extends URLSpan {
    private final Intent mailIntent;

    public URLSpanEmial(String url, Intent mailIntent) {
        super(url);
        this.mailIntent = mailIntent;
    }

    @Override
    public void onClick(View widget) {
        try {
            widget.getContext().startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            super.onClick(widget);
        }
    }
}
