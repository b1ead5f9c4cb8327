package com.lanlelio.android.ui.mypanli.sharebuy;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.ShareDetailModel;

import java.util.List;

/** The type of a product's shares answer. */
class DetailListTypeToken extends TypeToken<List<ShareDetailModel>> {
	DetailListTypeToken(SharebuyDetailActivity screen) {
	}
}
