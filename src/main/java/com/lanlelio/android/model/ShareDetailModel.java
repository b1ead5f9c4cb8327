package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * One share (晒单) of a product in its share list; its fields come with the first caller that
 * reads one.
 */
public class ShareDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
