/*
 * One special recommendation topic: its name, a sub image and a list of part entries, all stored
 * and returned by reference.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so one is derived from the class shape.
 */
public class SpecialRecommendModel implements Serializable {
	private String topicname ;
	private String subimage ;
	private ArrayList<SRPartModel> partinfo ;
	public String getTopicname() {
		return topicname;
	}
	public String getSubimage() {
		return subimage;
	}
	public ArrayList<SRPartModel> getPartinfo() {
		return partinfo;
	}
	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}
	public void setSubimage(String subimage) {
		this.subimage = subimage;
	}
	public void setPartinfo(ArrayList<SRPartModel> partinfo) {
		this.partinfo = partinfo;
	}
	
}
