package com.lanlelio.android.ui.mypanli.sharebuy;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.ShareProductModel;

import java.util.List;

/** The type of a page of the share lists. */
class ShareListTypeToken extends TypeToken<List<ShareProductModel>> {
	ShareListTypeToken(ShareActivity screen) {
	}
}
