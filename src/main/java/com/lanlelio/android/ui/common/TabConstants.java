package com.lanlelio.android.ui.common;

/**
 * The older main tabs' indexes (ui.FragmentTabActivity).
 */
public class TabConstants {

	/** The home tab. */
	public static final int HOME_TAB = 0;
}
