/*
 * Pairs a topic id string with a topic name through plain getters and setters; both are null until
 * set.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class TopicInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String TopicID;
	private String TopicName;
	
	public String getTopicID() {
		return TopicID;
	}
	public String getTopicName() {
		return TopicName;
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
	public void setTopicName(String topicName) {
		TopicName = topicName;
	}
	
	
}
