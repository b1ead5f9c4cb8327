package com.lanlelio.android.ui.mypanli.order;

import com.google.gson.reflect.TypeToken;

/** The type of a number answer (the saved address id). */
class IntTypeToken extends TypeToken<Integer> {
    IntTypeToken(OrderAddressInfo screen) {
    }
}
