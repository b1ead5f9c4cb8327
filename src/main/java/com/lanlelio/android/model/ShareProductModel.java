package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * A bought product the user can share (晒单), as the share list answers it.
 */
public class ShareProductModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ProductId;
	private String ProductName;
	private String ProductUrl;
	private String SkuRemark;
	private String Thumbnail;
	private int NumberOfPraise;

	public String getProductId() {
		return ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getProductUrl() {
		return ProductUrl;
	}

	public String getSkuRemark() {
		return SkuRemark;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public int getNumberOfPraise() {
		return NumberOfPraise;
	}
}
