package com.lanlelio.android.ui.mypanli.order;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.ProductStatusRecord;

import java.util.List;

/** The type of a product's status records answer. */
class StatusRecordListType extends TypeToken<List<ProductStatusRecord>> {
    StatusRecordListType(OrderDetailActivity screen) {
    }
}
