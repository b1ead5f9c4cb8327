package com.lanlelio.android.ui.mypanli.order;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.UserInfo;

/** The type of the user's information. */
class UserInfoTypeToken extends TypeToken<UserInfo> {
    UserInfoTypeToken(OrderAddressInfo screen) {
    }
}
