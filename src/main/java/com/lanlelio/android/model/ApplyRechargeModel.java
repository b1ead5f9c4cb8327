/*
 * Serializable record of a recharge application: who applied (user id, Alipay account and real
 * name), how much (amount, commission, consumed score), its title, content, audit remark, creation
 * date and a numeric status. The nested ApplyRechargeStatus enum names five states, from untreated
 * through success, but the record stores Status as an int and nothing here converts between the
 * two.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 申请充值记录实体类
 * 
 */
public class ApplyRechargeModel implements Serializable {
	/**
	 * Declaration order fixes each constant's ordinal, 0 for untreated up to 4 for success, so
	 * reordering the constants changes any value that relies on ordinals.
	 */
	public static enum ApplyRechargeStatus {
		ApplyRechargeStatus_untreated, ApplyRechargeStatus_inprogress, ApplyRechargeStatus_error, ApplyRechargeStatus_cancel, ApplyRechargeStatus_success
	}

	public int getConsumeScore() {
		return ConsumeScore;
	}

	public double getAmount() {
		return Amount;
	}

	public Date getDateCreated() {
		return DateCreated;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getAlipayAccountName() {
		return AlipayAccountName;
	}

	public String getAlipayRealName() {
		return AlipayRealName;
	}

	public double getCommission() {
		return Commission;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * Raw status code, not an ApplyRechargeStatus; comparing it with the enum needs an explicit
	 * mapping outside this class.
	 */
	public int getStatus() {
		return Status;
	}

	public String getUserId() {
		return UserId;
	}

	public void setAlipayAccountName(String alipayAccountName) {
		AlipayAccountName = alipayAccountName;
	}

	public void setAlipayRealName(String alipayRealName) {
		AlipayRealName = alipayRealName;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public void setAuditRemark(String auditRemark) {
		AuditRemark = auditRemark;
	}

	public void setCommission(double commission) {
		Commission = commission;
	}

	public void setConsumeScore(int consumeScore) {
		ConsumeScore = consumeScore;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getContent() {
		return Content;
	}

	public String getAuditRemark() {
		return AuditRemark;
	}

	private int ConsumeScore;
	private double Amount;
	private Date DateCreated;
	private int ID;

	private String AlipayAccountName;
	private String AlipayRealName;
	private double Commission;
	private String Title;
	private String Content;
	private String AuditRemark;
	private int Status;
	private String UserId;

}
