/*
 * One system message with id, title, content, type, link labels and links, read state and creation
 * date, plus a local open flag that is toggled for display.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

public class SysMsgTopic implements Serializable {
	private int TopicId ; //消息id,
	private String Title ;//消息标题,
	private String Content ;//消息内容,
	private int MsgType ;
	/**
	 * Both arrays are stored and returned by reference without copying.
	 */
	private String[] LinkLabels ;
    private String[] Links ;
	/**
	 * A boxed Boolean, so it is null until set, and unboxing it in a caller's condition then
	 * throws NullPointerException.
	 */
	private Boolean IsRead ;//是否已读,
	private Date DateCreated ;
	private String DateCreated_zhCN ;
	private boolean isOpen = false;
	
	/**
	 * Flips the open flag on each call: starting from false, one call gives true and a second
	 * gives false again.
	 */
	public void checkOpen() {
		isOpen = !isOpen;
	}
	
	public boolean isOpen() {
		return this.isOpen;
	}
	
	public String getContent() {
		return Content;
	}
	public Date getDateCreated() {
		return DateCreated;
	}
	public String getDateCreated_zhCN() {
		return DateCreated_zhCN;
	}
	public Boolean getIsRead() {
		return IsRead;
	}
	public int getMsgType() {
		return MsgType;
	}
	public String getTitle() {
		return Title;
	}
	public int getTopicId() {
		return TopicId;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}
	public void setDateCreated_zhCN(String dateCreated_zhCN) {
		DateCreated_zhCN = dateCreated_zhCN;
	}
	public void setIsRead(Boolean isRead) {
		IsRead = isRead;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setTopicId(int topicId) {
		TopicId = topicId;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String[] getLinkLabels() {
		return LinkLabels;
	}

	public String[] getLinks() {
		return Links;
	}

	public void setLinkLabels(String[] linkLabels) {
		LinkLabels = linkLabels;
	}

	public void setLinks(String[] links) {
		Links = links;
	}

	
}
