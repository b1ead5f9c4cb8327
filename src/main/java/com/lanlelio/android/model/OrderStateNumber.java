/*
 * Holds six order counts by state, each an int that starts at 0 and is set independently. Nothing
 * keeps them consistent with each other or derives a total.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * renaming a counter stops older serialized copies from being read.
 */
public class OrderStateNumber implements Serializable {
	private int InvalidOrderNum;// 失效订单
	private int IssueProductNum;// 问题商品
	private int ProcessingNum;// 进行中
	private int ProductAcceptedNum;// 已签收
	private int PurchasedNum;// 已代购
	private int UnHandledNum;// 待处理

	public int getInvalidOrderNum() {
		return InvalidOrderNum;
	}

	public int getIssueProductNum() {
		return IssueProductNum;
	}

	public int getProcessingNum() {
		return ProcessingNum;
	}

	public int getProductAcceptedNum() {
		return ProductAcceptedNum;
	}

	public int getPurchasedNum() {
		return PurchasedNum;
	}

	public int getUnHandledNum() {
		return UnHandledNum;
	}

	public void setInvalidOrderNum(int invalidOrderNum) {
		InvalidOrderNum = invalidOrderNum;
	}

	public void setIssueProductNum(int issueProductNum) {
		IssueProductNum = issueProductNum;
	}

	public void setProcessingNum(int processingNum) {
		ProcessingNum = processingNum;
	}

	public void setProductAcceptedNum(int productAcceptedNum) {
		ProductAcceptedNum = productAcceptedNum;
	}

	public void setPurchasedNum(int purchasedNum) {
		PurchasedNum = purchasedNum;
	}

	public void setUnHandledNum(int unHandledNum) {
		UnHandledNum = unHandledNum;
	}

}
