/*
 * Records one status entry for a shipment: an id, the shipment id, a status code, a remark and a
 * creation date, each with a plain getter and setter.
 */
package com.lanlelio.android.model;

import java.util.Date;

/**
 * Unlike the neighbouring models it does not implement Serializable, so Java serialization of it
 * throws NotSerializableException.
 */
public class ShipStatusRecord {
	private int Id ;
	private String ShipId ;
	private int Status ;
	private String Remark ;
	private Date DataCreated ;
	public int getId() {
		return Id;
	}
	public String getShipId() {
		return ShipId;
	}
	public int getStatus() {
		return Status;
	}
	public String getRemark() {
		return Remark;
	}
	public Date getDataCreated() {
		return DataCreated;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setShipId(String shipId) {
		ShipId = shipId;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setDataCreated(Date dataCreated) {
		DataCreated = dataCreated;
	}
	
}
