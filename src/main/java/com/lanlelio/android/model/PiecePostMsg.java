/*
 * Holds one post message with its sender's avatar, UUID and name, plus a separate system message,
 * each with its own Date. Two accessors turn those Dates into text through DateUtils.formatDate.
 * They read the stored value at call time, so they reflect the latest setter call.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class PiecePostMsg implements Serializable {
  
	private String AvatarUrl;
	private String Message;
	private Date MessageTime;
	private String SystemMessage;
	private Date SystemMessageTime;
	private UUID UserId;
	private String UserName;
	
	public String getAvatarUrl() {
		return AvatarUrl;
	}
	public String getMessage() {
		return Message;
	}
	public Date getMessageTime() {
		return MessageTime;
	}
	
	
	/**
	 * Formats MessageTime; what a null MessageTime produces depends on DateUtils.formatDate.
	 */
	public String getMessageTimeStr(){
		return DateUtils.formatDate(this.getMessageTime());
	}
	public String getSystemMessage() {
		return SystemMessage;
	}
	public Date getSystemMessageTime() {
		return SystemMessageTime;
	}
	/**
	 * Formats SystemMessageTime the same way, independently of MessageTime.
	 */
	public String getSytemsTimeStr(){
		return DateUtils.formatDate(this.getSystemMessageTime());
	}
	public UUID getUserId() {
		return UserId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setMessageTime(Date messageTime) {
		MessageTime = messageTime;
	}
	public void setSystemMessage(String systemMessage) {
		SystemMessage = systemMessage;
	}
	public void setSystemMessageTime(Date systemMessageTime) {
		SystemMessageTime = systemMessageTime;
	}
	public void setUserId(UUID userId) {
		UserId = userId;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	

}
