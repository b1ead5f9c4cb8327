package com.lanlelio.android.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.FavoriteProduct;

import java.util.List;

/** The type of a page of the favourites screen's FavoriteProduct list, as the server answers it. */
class ProductListType extends TypeToken<List<FavoriteProduct>> {
	ProductListType(FavoriteActivity activity) {
	}
}
