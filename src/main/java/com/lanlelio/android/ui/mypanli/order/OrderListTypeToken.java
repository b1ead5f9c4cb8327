package com.lanlelio.android.ui.mypanli.order;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.OrderInfo;

import java.util.List;

/** The type of the user's orders answer. */
class OrderListTypeToken extends TypeToken<List<OrderInfo>> {
    OrderListTypeToken(Object screen) {
    }
}
