/*
 * Bundles a request URL and a map of buy parameters with product price, freight, quantity, a
 * voucher flag and an optional voucher parameter map. Three constructors fill fewer and fewer
 * fields, and any field they skip keeps its Java default, so readers must handle 0, 0.0 and null.
 * Both maps are stored by reference, not copied.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.HashMap;

public class PayModel implements Serializable {

	public static final String TAG = "PayModel";

	private static final long serialVersionUID = 1L;

	private int buyNum;// 购买数量
	private boolean isCanVoucher;
	private double freight;
	private double productPrice;
	private String requestUrl;
	private HashMap<String, String> buyParams;
	private HashMap<String, String> voucherParams;

	/**
	 * Full form, and the only constructor that sets voucherParams.
	 */
	public PayModel(HashMap<String, String> buyParams, String requestUrl,
			double productPrice, double freight, int buyNum,
			boolean isCanVoucher, HashMap<String, String> voucherParams) {
		super();
		this.buyParams = buyParams;
		this.buyNum = buyNum;
		this.requestUrl = requestUrl;
		this.productPrice = productPrice;
		this.freight = freight;
		this.isCanVoucher = isCanVoucher;
		this.voucherParams = voucherParams;
	}

	/**
	 * Leaves voucherParams null, so getVoucherParams returns null even when isCanVoucher is true.
	 */
	public PayModel(HashMap<String, String> buyParams, String requestUrl,
			double productPrice, double freight, int buyNum,
			boolean isCanVoucher) {
		super();
		this.buyParams = buyParams;
		this.buyNum = buyNum;
		this.requestUrl = requestUrl;
		this.productPrice = productPrice;
		this.freight = freight;
		this.isCanVoucher = isCanVoucher;
	}

	/**
	 * Leaves freight at 0.0, buyNum at 0 and voucherParams null. For example, new PayModel(params,
	 * url, 12.5, false) yields getFreight() 0.0 and getBuyNum() 0.
	 */
	public PayModel(HashMap<String, String> buyParams, String requestUrl,
			double productPrice, boolean isCanVoucher) {
		super();
		this.buyParams = buyParams;
		this.requestUrl = requestUrl;
		this.productPrice = productPrice;
		this.isCanVoucher = isCanVoucher;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public HashMap<String, String> getBuyParams() {
		return buyParams;
	}

	public double getFreight() {
		return freight;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public HashMap<String, String> getVoucherParams() {
		return voucherParams;
	}

	public boolean isCanVoucher() {
		return isCanVoucher;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setBuyParams(HashMap<String, String> buyParams) {
		this.buyParams = buyParams;
	}

	public void setCanVoucher(boolean isCanVoucher) {
		this.isCanVoucher = isCanVoucher;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setVoucherParams(HashMap<String, String> voucherParams) {
		this.voucherParams = voucherParams;
	}
}
