/*
 * Describes one prize: id, name, description, face value and type code. Each field has a plain
 * getter and setter.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/** 
	 * class name：PrizeModel
	 */

public class PrizeModel implements Serializable{
	/**
	 * 奖品标识
	 */
private int PrizeId;
/**
 * 奖品名称
 */
private String PrizeName;
/**
 * 奖品描述
 */
private String PrizeDesc;
/**
 * 奖品面值
 */
private double FaceValue;
/**
 * 奖品类型（0：优惠劵1：实际奖品）
 */
private int PrizeType;
public int getPrizeId() {
	return PrizeId;
}
public void setPrizeId(int prizeId) {
	PrizeId = prizeId;
}
public String getPrizeName() {
	return PrizeName;
}
public void setPrizeName(String prizeName) {
	PrizeName = prizeName;
}
public String getPrizeDesc() {
	return PrizeDesc;
}
public void setPrizeDesc(String prizeDesc) {
	PrizeDesc = prizeDesc;
}
public double getFaceValue() {
	return FaceValue;
}
/**
 * FaceValue is a double stored as given, with no rounding.
 */
public void setFaceValue(double faceValue) {
	FaceValue = faceValue;
}
public int getPrizeType() {
	return PrizeType;
}
/**
 * Accepts any int. The two type values named on the field are not enforced here.
 */
public void setPrizeType(int prizeType) {
	PrizeType = prizeType;
}


}
