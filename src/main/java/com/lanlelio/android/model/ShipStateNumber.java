/*
 * Carries five order counts, one per handling stage, through one getter and one setter each; every
 * count starts at 0 until it is set.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any change to its
 * members makes previously serialized copies fail to load.
 */
public class ShipStateNumber implements Serializable {
	private int UnHandledNum;
	private int forConfirmNum ;
	private int ProcessingNum;
	private int ReceivedNum;
	private int DeliveredNum;
	public int getUnHandledNum() {
		return UnHandledNum;
	}

	public int getForConfirmNum() {
		return forConfirmNum;
	}

	public int getProcessingNum() {
		return ProcessingNum;
	}

	public int getReceivedNum() {
		return ReceivedNum;
	}

	public int getDeliveredNum() {
		return DeliveredNum;
	}

	public void setUnHandledNum(int unHandledNum) {
		UnHandledNum = unHandledNum;
	}

	public void setForConfirmNum(int forConfirmNum) {
		this.forConfirmNum = forConfirmNum;
	}

	public void setProcessingNum(int processingNum) {
		ProcessingNum = processingNum;
	}

	public void setReceivedNum(int receivedNum) {
		ReceivedNum = receivedNum;
	}

	public void setDeliveredNum(int deliveredNum) {
		DeliveredNum = deliveredNum;
	}

	
}
