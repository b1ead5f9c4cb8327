package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * One share (晒单) of a product in its share list: who shared it, the rating, the comment and the
 * picture.
 */
public class ShareDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String NickName;
	private int Rating;
	private String Comment;
	private String Picture;

	public String getNickName() {
		return NickName;
	}

	public int getRating() {
		return Rating;
	}

	public String getComment() {
		return Comment;
	}

	public String getPicture() {
		return Picture;
	}
}
