/*
 * Holds the answer about opening a group: a message, the group's UUID, the original merged package
 * id and a success flag, each with a plain getter and setter.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.UUID;

/** 
 * class name：PinyouConditionData.java
 */
public class PinyouConditionData implements Serializable{
	private String Message;

	/** 拼友团打开走向标识 */
	private UUID GroupId;

	/** 团队原始合并包裹ID */
	private String GroupChWaybillId;

	/** 判断拼友团是否已经成功打开 */
	private boolean Flag;
	public String getMessage() {
		return Message;
	}

	public UUID getGroupId() {
		return GroupId;
	}

	/**
	 * Goes through String.valueOf(Object), so a null GroupId gives the text "null" rather than
	 * throwing. A set UUID gives its 36-character hyphenated form.
	 */
	public String getGroupIDStr(){
		return String.valueOf(getGroupId());
	}

	public String getGroupChWaybillId() {
		return GroupChWaybillId;
	}

	public boolean isFlag() {
		return Flag;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setGroupId(UUID groupId) {
		GroupId = groupId;
	}

	public void setGroupChWaybillId(String groupChWaybillId) {
		GroupChWaybillId = groupChWaybillId;
	}

	public void setFlag(boolean flag) {
		Flag = flag;
	}


}
