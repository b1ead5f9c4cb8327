/*
 * Carries a single int, the score earned by confirming receipt, with a getter and a setter.
 */
package com.lanlelio.android.model;

/**
 * 确认收货
 * 
 */
public class ConfirmReceived {

	// 本次确认收货获取的积分值
	private int acquireScore;

	/**
	 * 返回本次订单确认收货，获得的积分奖励
	 */
	public int getAcquireScore() {
		return acquireScore;
	}

	public void setAcquireScore(int acquireScore) {
		this.acquireScore = acquireScore;
	}

}
