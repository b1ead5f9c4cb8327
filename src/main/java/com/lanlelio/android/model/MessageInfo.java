/*
 * Represents one message: its text, creation time, int id, an IsOwn flag and a KefuName string.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Content;

	private Date DateCreated;

	private int ID;

	/**
	 * IsOwn defaults to false, so a message whose flag is never set reads as not own.
	 */
	private boolean IsOwn;

	private String KefuName;

	public String getContent() {
		return Content;
	}

	public Date getDateCreated() {
		return DateCreated;
	}

	public int getID() {
		return ID;
	}

	public String getKefuName() {
		return KefuName;
	}

	public boolean isIsOwn() {
		return IsOwn;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setIsOwn(boolean isOwn) {
		IsOwn = isOwn;
	}

	public void setKefuName(String kefuName) {
		KefuName = kefuName;
	}

}
