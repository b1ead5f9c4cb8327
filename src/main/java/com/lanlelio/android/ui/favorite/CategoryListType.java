package com.lanlelio.android.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.FavoriteCategoryTag;

import java.util.List;

/** The type of a page of the favourites screen's FavoriteCategoryTag list, as the server answers it. */
class CategoryListType extends TypeToken<List<FavoriteCategoryTag>> {
	CategoryListType(FavoriteActivity activity) {
	}
}
