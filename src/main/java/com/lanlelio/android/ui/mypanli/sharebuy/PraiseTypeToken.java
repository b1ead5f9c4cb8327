package com.lanlelio.android.ui.mypanli.sharebuy;

import com.google.gson.reflect.TypeToken;

/** The type of a yes / no answer about a praise. */
class PraiseTypeToken extends TypeToken<Boolean> {
	PraiseTypeToken(SharebuyDetailActivity screen) {
	}
}
