/*
 * Describes one tuan by name, group type, member count, status and id. These are plain fields with
 * no rules between them.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class MyKaiTuanModel implements Serializable {

 
	private String GroupName;
	private int GroupType;
	private int NumberOfMembers;
	/**
	 * Status and GroupType are bare ints, and no value is checked or mapped here.
	 */
	private int Status;
	private int TuanId;
	public String getGroupName() {
		return GroupName;
	}
	public int getGroupType() {
		return GroupType;
	}
	public int getNumberOfMembers() {
		return NumberOfMembers;
	}
	public int getStatus() {
		return Status;
	}
	public int getTuanId() {
		return TuanId;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public void setGroupType(int groupType) {
		GroupType = groupType;
	}
	public void setNumberOfMembers(int numberOfMembers) {
		NumberOfMembers = numberOfMembers;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public void setTuanId(int tuanId) {
		TuanId = tuanId;
	}
	
	

}
