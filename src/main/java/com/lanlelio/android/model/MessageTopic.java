/*
 * Summarises a message topic: a read flag, the last message's content, time and sender, and the
 * object it concerns as an id, an image and an int type. It also holds a title, a topic id and the
 * full LinkedList of MessageInfo entries. The last time is held both as a Date and as a
 * preformatted string in LastMessageTime_zhCN, which are set separately, so nothing keeps them in
 * step. LinkedList and MessageInfo are both Serializable, so serializing a topic carries its
 * messages along.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;

public class MessageTopic implements Serializable{

 
	private static final long serialVersionUID = 1L;
 
	private boolean IsRead;
	private String LastMessageContent;

	private Date LastMessageTime;
	private String LastSender;
	private String ObjId;
	private String ObjImage;
	private int ObjType;
	private String Title;
	private int TopicId;
	private LinkedList<MessageInfo> list;
	private String LastMessageTime_zhCN;
	 
	
	public boolean getIsRead() {
		return IsRead;
	}
	/**
	 * Reads the same field as getLastMessageTime, so both names return the identical Date.
	 */
	public Date getLassMessageTime() {
		return LastMessageTime;
	}
	public String getLastMessageContent() {
		return LastMessageContent;
	}
	public Date getLastMessageTime() {
		return LastMessageTime;
	}
	public String getLastMessageTime_zhCN() {
		return LastMessageTime_zhCN;
	}
	public String getLastSender() {
		return LastSender;
	}
	public LinkedList<MessageInfo> getList() {
		return list;
	}
	public String getObjId() {
		return ObjId;
	}
	public String getObjImage() {
		return ObjImage;
	}
	public int getObjType() {
		return ObjType;
	}
	public String getTitle() {
		return Title;
	}
	public int getTopicId() {
		return TopicId;
	}
	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}
	/**
	 * Writes the same field as setLastMessageTime, so whichever of the two is called last wins.
	 */
	public void setLassMessageTime(Date lassMessageTime) {
		LastMessageTime = lassMessageTime;
	}
	public void setLastMessageContent(String lastMessageContent) {
		LastMessageContent = lastMessageContent;
	}
	public void setLastMessageTime(Date lastMessageTime) {
		LastMessageTime = lastMessageTime;
	}
	public void setLastMessageTime_zhCN(String lastMessageTime_zhCN) {
		LastMessageTime_zhCN = lastMessageTime_zhCN;
	}
	public void setLastSender(String lastSender) {
		LastSender = lastSender;
	}
	public void setList(LinkedList<MessageInfo> list) {
		this.list = list;
	}
	public void setObjId(String objId) {
		ObjId = objId;
	}
	public void setObjImage(String objImage) {
		ObjImage = objImage;
	}
	public void setObjType(int objType) {
		ObjType = objType;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setTopicId(int topicId) {
		TopicId = topicId;
	}
	
}
