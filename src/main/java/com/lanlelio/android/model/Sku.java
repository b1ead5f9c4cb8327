package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * One SKU item of a product (the Skus list beside its SkuCombinations); its fields come with the
 * first caller that reads one.
 */
public class Sku implements Serializable {
	private static final long serialVersionUID = 1L;
}
