package com.lanlelio.android.ui.mypanli.groupbuy;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.MyBaoTuanModel;

import java.util.List;

/** The type of a page of the user's group buys. */
class BaoTuanTypeToken extends TypeToken<List<MyBaoTuanModel>> {
	BaoTuanTypeToken(MyGroupBuyActivity screen) {
	}
}
