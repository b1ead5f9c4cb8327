package com.lanlelio.android.ui.mypanli.order;

import com.google.gson.reflect.TypeToken;

/** The type of a yes / no answer ("Result": true). */
public class BooleanType extends TypeToken<Boolean> {
    public BooleanType(Object screen) {
    }
}
