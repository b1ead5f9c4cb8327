/*
 * Describes one payment method by a mark, a name, an int icon and a ratio text. The only
 * constructor sets all four, and setters can change them later.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class PayMethod implements Serializable {

	private static final long serialVersionUID = 1L;
	private String methodMark;// 支付方式标记
	private String method;// 支付方式名称
	private int icon;// 支付方式图标
	private String ratioTxt;// 支付积分比例

	/**
	 * There is no no-argument constructor, so every instance needs all four values. Null strings
	 * are stored without checks.
	 */
	public PayMethod(String methodMark, String method, int icon, String ratioTxt) {
		super();
		this.methodMark = methodMark;
		this.method = method;
		this.icon = icon;
		this.ratioTxt = ratioTxt;
	}

	public int getIcon() {
		return icon;
	}

	public String getMethod() {
		return method;
	}

	public String getMethodMark() {
		return methodMark;
	}

	public String getRatioTxt() {
		return ratioTxt;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setMethodMark(String methodMark) {
		this.methodMark = methodMark;
	}

	public void setRatioTxt(String ratioTxt) {
		this.ratioTxt = ratioTxt;
	}
}
