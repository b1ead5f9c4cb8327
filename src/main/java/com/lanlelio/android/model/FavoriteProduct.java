/*
 * Describes a favorited product: name, link, thumbnail, price, site name and SiteInfo, shop name
 * and favorite id. The price is stored raw but read back only through ListJoinUtils.formatPrice.
 * So getPrice and getPriceStr agree with each other, not necessarily with the value passed to
 * setPrice.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;

/**
 * 收藏商品
 */
public class FavoriteProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	// 商品名称
	private String ProductName;
	// 商品链接
	private String ProductUrl;
	// 缩略图
	private String Thumbnail;
	// 商品价格
	private double Price;
	// 商品所在网站名称
	private String SiteName;
	// 所在网站信息
	private SiteInfo Site;
	// 商品所在店铺名称
	private String ShopName;
	// 收藏编号
	private int FavoriteID;

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getProductUrl() {
		return ProductUrl;
	}

	public void setProductUrl(String productUrl) {
		ProductUrl = productUrl;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public double getPrice() {
		// Parses the formatted string back to a double, so it returns the formatted value rather
		// than the raw field. It throws NumberFormatException if formatPrice yields text
		// Double.valueOf cannot parse.
		return Double.valueOf( getPriceStr() );
	}

	public String getPriceStr() {
		return ListJoinUtils.formatPrice(Price);
	}

	public void setPrice(double price) {
		Price = price;
	}

	public String getSiteName() {
		return SiteName;
	}

	public void setSiteName(String siteName) {
		SiteName = siteName;
	}

	public SiteInfo getSite() {
		return Site;
	}

	public void setSite(SiteInfo site) {
		Site = site;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public int getFavoriteID() {
		return FavoriteID;
	}

	public void setFavoriteID(int favoriteID) {
		FavoriteID = favoriteID;
	}

	/**
	 * Decimal text of FavoriteID, e.g. 15 becomes 15 as a string.
	 */
	public String getFavoriteIDStr(){
		return String.valueOf(FavoriteID);
	}
}
