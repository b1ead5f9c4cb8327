/*
 * Represents a favorite entry with its category id and name, tag id and name, a remark and a list
 * of picture strings. Besides plain accessors, it exposes the favorite id as a string through
 * getFavoriteIdStr.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏夹--分类和标签
 */
public class FavoriteCategoryTag implements Serializable {
	/**
	 * Constant label equal to the class name; no code in this class reads it.
	 */
	public final static String TAG = "FavoriteCategoryTag";

	private int FavoriteId;
	private int CategoryId;
	private String CategoryName;
	private int TagId;
	private String TagName;
	private String Remark;
	private ArrayList<String> pictureList;

	public int getFavoriteId() {
		return FavoriteId;
	}

	public void setFavoriteId(int favoriteId) {
		FavoriteId = favoriteId;
	}

	public int getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public int getTagId() {
		return TagId;
	}

	public void setTagId(int tagId) {
		TagId = tagId;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public ArrayList<String> getPictureList() {
		return pictureList;
	}

	public void setPictureList(ArrayList<String> pictureList) {
		this.pictureList = pictureList;
	}

	/**
	 * Decimal text of FavoriteId: 42 gives 42 as a string, and an unset id gives 0.
	 */
	public String getFavoriteIdStr() {
		return String.valueOf(FavoriteId);
	}
}
