/*
 * Describes a favorited shop: name and link, owning site name and link, credit level, keeper, logo
 * path, description, positive-rating ratio and favorite id. A boolean flag is also carried, but no
 * method here gives it meaning. All values are stored and returned unchanged.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 收藏商铺
 */
public class FavoriteShop implements Serializable {
	private static final long serialVersionUID = 1L;

	// 商店名称
	private String ShopName;
	// 商店链接
	private String ShopUrl;
	// 所属网站名称
	private String SiteName;
	// 所属网站链接
	private String SiteUrl;
	// 商家信用等级
	private int Credit;
	// 店主
	private String Keeper;
	// 商店 Logo 路径
	private String Logo;
	// 店铺简介
	private String instruction;
	// 好评率
	private double PositiveRatio;
	// 收藏编号
	private int FavoriteID;

	/**
	 * Defaults to false. It is set only through setFlag and read by no other method in this class.
	 */
	private boolean flag;

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopUrl() {
		return ShopUrl;
	}

	public void setShopUrl(String shopUrl) {
		ShopUrl = shopUrl;
	}

	public String getSiteName() {
		return SiteName;
	}

	public void setSiteName(String siteName) {
		SiteName = siteName;
	}

	public String getSiteUrl() {
		return SiteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		SiteUrl = siteUrl;
	}

	public int getCredit() {
		return Credit;
	}

	public void setCredit(int credit) {
		Credit = credit;
	}

	public String getKeeper() {
		return Keeper;
	}

	public void setKeeper(String keeper) {
		Keeper = keeper;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public double getPositiveRatio() {
		return PositiveRatio;
	}

	public void setPositiveRatio(double positiveRatio) {
		PositiveRatio = positiveRatio;
	}

	public int getFavoriteID() {
		return FavoriteID;
	}

	public void setFavoriteID(int favoriteID) {
		FavoriteID = favoriteID;
	}

	/**
	 * Decimal text of FavoriteID: 7 gives 7 as a string, and an id that was never set gives 0.
	 */
	public String getFavoriteIDStr() {
		return String.valueOf( this.FavoriteID );
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * The field is lower-case instruction, unlike the capitalised fields, and its accessors follow
	 * that spelling.
	 */
	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

}
