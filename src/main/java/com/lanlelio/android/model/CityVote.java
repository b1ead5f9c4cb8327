/*
 * Serializable pairing of a city name and an int icon value with a count; the constructor fixes
 * name and icon, and the count stays 0 until setCityNum is called.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class CityVote implements Serializable {

	public String getCityName() {
		return cityName;
	}

	public int getCityNum() {
		return cityNum;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityNum(int cityNum) {
		this.cityNum = cityNum;
	}

	public int getCityIcon() {
		return cityIcon;
	}

	public void setCityIcon(int cityIcon) {
		this.cityIcon = cityIcon;
	}

	public CityVote(String cityName, int cityIcon) {
		super();
		this.cityName = cityName;
		this.cityIcon = cityIcon;
	}

	private String cityName;
	private int cityNum;
	private int cityIcon;
}
