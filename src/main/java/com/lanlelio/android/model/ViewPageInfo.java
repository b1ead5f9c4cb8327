/*
 * Pairs a URL string with an int array, both stored and returned by reference. No serialVersionUID
 * is declared, so the runtime derives one from the class shape.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class ViewPageInfo implements Serializable {

	private String url;
	/**
	 * The array is not copied on set or get, so edits through either reference are shared.
	 */
	private int[] pics;
	
	public int[] getPics() {
		return pics;
	}
	public String getUrl() {
		return url;
	}
	public void setPics(int[] pics) {
		this.pics = pics;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
