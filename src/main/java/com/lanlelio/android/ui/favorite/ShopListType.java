package com.lanlelio.android.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.FavoriteShop;

import java.util.List;

/** The type of a page of the favourites screen's FavoriteShop list, as the server answers it. */
class ShopListType extends TypeToken<List<FavoriteShop>> {
	ShopListType(FavoriteActivity activity) {
	}
}
