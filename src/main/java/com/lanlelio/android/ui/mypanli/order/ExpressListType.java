package com.lanlelio.android.ui.mypanli.order;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.ExpressInfo;

import java.util.List;

/** The type of an express timeline answer. */
public class ExpressListType extends TypeToken<List<ExpressInfo>> {
    public ExpressListType(Object screen) {
    }
}
