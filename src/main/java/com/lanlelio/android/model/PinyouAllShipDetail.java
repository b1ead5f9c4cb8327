/*
 * Holds the totals for one merged shipment: package count, waybill id, freight price, total weight
 * and a numeric state. It also holds the per-member shipment records in modelList. Each field has
 * a plain getter and setter, with no checks and no derived values.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/** 
	 * class name：PinyouAllShipDetail
	 */
public class PinyouAllShipDetail  implements Serializable{
	private int ChWaybillyCount;//合并包裹数
	private String  WaybillyId;//合并包裹号
	private double TotalPrice;//实际货运费
	private double SumWeight;//实际总重量
	private int State;//状态
	private List<PinyouChildShipDetail> modelList;
	public int getChWaybillyCount() {
		return ChWaybillyCount;
	}
	public void setChWaybillyCount(int chWaybillyCount) {
		ChWaybillyCount = chWaybillyCount;
	}
	public String getWaybillyId() {
		return WaybillyId;
	}
	public void setWaybillyId(String waybillyId) {
		WaybillyId = waybillyId;
	}
	public double getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}
	public double getSumWeight() {
		return SumWeight;
	}
	public void setSumWeight(double sumWeight) {
		SumWeight = sumWeight;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		this.State = state;
	}
	/**
	 * Returns the stored list itself, not a copy. The result is null until setModelList is called.
	 */
	public List<PinyouChildShipDetail> getModelList() {
		return modelList;
	}
	public void setModelList(List<PinyouChildShipDetail> modelList) {
		this.modelList = modelList;
	}
	
	 
	

}
