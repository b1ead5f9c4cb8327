/*
 * Pairs an int PID with a PComment string, both stored and returned unchanged.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class NoticeModel implements Serializable {
	
	private String PComment;
	private int PID;
	public String getPComment() {
		return PComment;
	}
	public int getPID() {
		return PID;
	}
	public void setPComment(String pComment) {
		PComment = pComment;
	}
	public void setPID(int pID) {
		PID = pID;
	}
	
	
	

}
