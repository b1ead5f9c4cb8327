/*
 * Serializable snapshot of check-in state: whether today's check-in is done and whether it is
 * allowed, the prize type and text for today, the hint for the next one, and a time-zone offset.
 * It has no logic; every value comes in through its setters.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class CheckSign implements Serializable {

	/**
	 * Constant tag text, equal to the class name.
	 */
	public static final String TAG = "CheckSign";

	public String getNextPrize() {
		return NextPrize;
	}

	public int getPrizeType() {
		return prizeType;
	}

	public String getThisPrize() {
		return thisPrize;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public boolean isCheckIn() {
		return isCheckIn;
	}

	public boolean isEnableCheckIn() {
		return enableCheckIn;
	}

	public void setCheckIn(boolean isCheckIn) {
		this.isCheckIn = isCheckIn;
	}

	public void setEnableCheckIn(boolean enableCheckIn) {
		this.enableCheckIn = enableCheckIn;
	}

	public void setNextPrize(String nextPrize) {
		NextPrize = nextPrize;
	}

	public void setPrizeType(int prizeType) {
		this.prizeType = prizeType;
	}

	public void setThisPrize(String thisPrize) {
		this.thisPrize = thisPrize;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	/** 当天是否签到 */
	private boolean isCheckIn;

	/** 是否可以签到 */
	private boolean enableCheckIn;

	/** 当天签到奖励的类型 */
	private int prizeType;

	/** 当天签到可以领取的奖品 */
	private String thisPrize;

	/** 下次签到的提示语 */
	private String NextPrize;

	/** 时区差值 */
	private int timeZone;

}
