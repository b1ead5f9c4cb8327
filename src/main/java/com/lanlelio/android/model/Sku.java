package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * One SKU item of a product (the Skus list beside its SkuCombinations); its fields come with the
 * first caller that reads one.
 */
public class Sku implements Serializable {
	private static final long serialVersionUID = 1L;
	/** The SKU's id, as a combination's SkuIds name it. */
	private String SkuId;
	/** What it is a value of, e.g. "Colour". */
	private String TypeName;
	/** e.g. "White". */
	private String Value;

	public String getSkuId() {
		return SkuId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public String getValue() {
		return Value;
	}
}
