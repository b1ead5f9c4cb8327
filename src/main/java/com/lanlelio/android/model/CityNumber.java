/*
 * Serializable triple of ints for one city: its id, a count and a proportion, with plain
 * accessors; nothing here ties the proportion to the count.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 各城市的投票数实体类
 * 
 */
public class CityNumber implements Serializable {

	/** 城市Id */
	public int getCityNo() {
		return CityNo;
	}

	public int getCityNumber() {
		return CityNumber;
	}

	public int getProportion() {
		return Proportion;
	}

	public void setCityNo(int cityNo) {
		CityNo = cityNo;
	}

	public void setCityNumber(int cityNumber) {
		CityNumber = cityNumber;
	}

	public void setProportion(int proportion) {
		Proportion = proportion;
	}

	private int CityNo;
	private int CityNumber;
	private int Proportion;

}
