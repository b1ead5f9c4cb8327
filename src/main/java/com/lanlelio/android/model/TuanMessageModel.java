/*
 * Holds one message record as plain fields, each with a bare getter and setter and no validation.
 * The fixed serialVersionUID keeps serialized instances readable while field types stay
 * compatible.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

public class TuanMessageModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String Content;
	private int MessageId;
	private Date SendTime;
	private String Sender;
	/**
	 * Type is a raw int, and this class gives it no range or meaning.
	 */
	private int Type;

	public String getContent() {
		return Content;
	}

	public int getMessageId() {
		return MessageId;
	}

	public Date getSendTime() {
		return SendTime;
	}

	public String getSender() {
		return Sender;
	}

	public int getType() {
		return Type;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setMessageId(int messageId) {
		MessageId = messageId;
	}

	public void setSendTime(Date sendTime) {
		SendTime = sendTime;
	}

	public void setSender(String sender) {
		Sender = sender;
	}

	public void setType(int type) {
		Type = type;
	}
}
