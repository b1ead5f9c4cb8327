/*
 * Pairs a String type code with an enable flag. The nested class holds six string codes, "1" to
 * "6".
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class NotificationTag implements Serializable {

	public String Type;

	public boolean Enable;

	public String getType() {
		return Type;
	}

	public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean enable) {
		Enable = enable;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Holds only compile-time constants, so NotificationTag.NotificationType.Common is read
	 * without an instance. Compare these codes to Type with equals, not ==.
	 */
	public class NotificationType {

		public static final String Common = "1";

		public static final String ArrivedLanlelio = "2";

		public static final String ShipDeliveryed = "3";

		public static final String CustomerMessage = "4";

		public static final String TuanMessage = "5";

		public static final String NoDisturb = "6";

	}

}
