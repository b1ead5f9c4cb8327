/*
 * Holds one logistics tracking entry: its content text and a time string, both stored as given.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 物流信息
 */
public class ExpressInfo implements Serializable {
	private static final long serialVersionUID = -8988398258111542312L;

	private String Content;
	private String Time;

	/**
	 * Static accessor for the serialVersionUID constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getContent() {
		return Content;
	}

	public String getTime() {
		return Time;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setTime(String time) {
		Time = time;
	}

}
