/*
 * Serializable holder of two strings, a message and a condition, with plain getters and setters
 * and no logic of its own.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class CheckGroupTitleResult implements Serializable {


	public String getCondition() {
		return condition;
	}


	public String getMessage() {
		return Message;
	}


	public void setCondition(String condition) {
		this.condition = condition;
	}


	public void setMessage(String message) {
		Message = message;
	}
	
	private String Message;
	
	private String condition;


}
