/*
 * Wraps a list of TuanMessageModel entries together with a hasNext boolean, both simply stored and
 * returned.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TuanMessageModelContainer implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private boolean hasNext;
	/**
	 * Held by reference and null until setList is called, so later changes to the caller's list
	 * show up here.
	 */
	private ArrayList<TuanMessageModel> list;

	public ArrayList<TuanMessageModel> getList() {
		return list;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setList(ArrayList<TuanMessageModel> list) {
		this.list = list;
	}
}
