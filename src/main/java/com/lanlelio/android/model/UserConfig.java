/*
 * Holds two Date timestamps, a begin and end hour, and a NotificationTag list, each stored and
 * returned by reference with no checks.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so any change to the fields changes the one Java derives and
 * breaks reading older serialized copies.
 */
public class UserConfig implements Serializable {

	private Date LastUpdateDateUtc;
	/**
	 * Plain ints with no range check or ordering: nothing here enforces 0–23, or begin before end.
	 */
	private int NoDisturbBeginHour;
	private int NoDisturbEndHour;
	private List<NotificationTag> Notifications;
	private Date dAddDate;
	
	public Date getLastUpdateDateUtc() {
		return LastUpdateDateUtc;
	}

	public int getNoDisturbBeginHour() {
		return NoDisturbBeginHour;
	}

	public int getNoDisturbEndHour() {
		return NoDisturbEndHour;
	}

	public List<NotificationTag> getNotifications() {
		return Notifications;
	}

	public Date getdAddDate() {
		return dAddDate;
	}

	public void setLastUpdateDateUtc(Date lastUpdateDateUtc) {
		LastUpdateDateUtc = lastUpdateDateUtc;
	}

	public void setNoDisturbBeginHour(int noDisturbBeginHour) {
		NoDisturbBeginHour = noDisturbBeginHour;
	}

	public void setNoDisturbEndHour(int noDisturbEndHour) {
		NoDisturbEndHour = noDisturbEndHour;
	}

	public void setNotifications(List<NotificationTag> notifications) {
		Notifications = notifications;
	}

	public void setdAddDate(Date dAddDate) {
		this.dAddDate = dAddDate;
	}

	
}
