/*
 * Serializable product summary for a listing: name, URL, thumbnail, price, picture height and a
 * width-to-height ratio. The price comes back either as text from ListJoinUtils.formatPrice or as
 * a double parsed back from that text.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;

public class CommonProductModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public float getPictureHeight() {
		return PictureHeight;
	}

	public float getPictureWHRitio() {
		return PictureWHRitio;
	}

	/**
	 * Parses the formatted string with Double.valueOf, so the double reflects whatever formatPrice
	 * produced, and it throws NumberFormatException if that text is not a plain number.
	 */
	public double getPrice() {
		return Double.valueOf(getPriceStr());
	}

	public String getPriceStr() {

		return ListJoinUtils.formatPrice(Price);

	}

	public String getProductName() {
		return ProductName;
	}

	public String getProductUrl() {
		return ProductUrl;
	}

	public String getThumbnail() {

		return Thumbnail;
	}

	public void setPictureHeight(float pictureHeight) {
		PictureHeight = pictureHeight;
	}

	public void setPictureWHRitio(float pictureWHRitio) {
		PictureWHRitio = pictureWHRitio;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public void setProductUrl(String productUrl) {
		ProductUrl = productUrl;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	private double Price;
	private String Thumbnail;
	private float PictureHeight;
	private float PictureWHRitio;
	private String ProductName;
	private String ProductUrl;

}
