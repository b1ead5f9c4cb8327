/*
 * Holds a service-fee rule as received: whether it is enabled, a recharge type, a precondition
 * code, a fee rate and a base fee. The class applies none of these values itself; combining the
 * rate and the base fee is left to the code that reads it.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 服务费规则响应
 */
public class FeeRuleModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean Enable;
	private int RechargeType;
	private int Precondition;
	private double FeeRate;
	private double BaseFee;

	public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean enable) {
		Enable = enable;
	}

	public int getRechargeType() {
		return RechargeType;
	}

	public void setRechargeType(int rechargeType) {
		RechargeType = rechargeType;
	}

	public int getPrecondition() {
		return Precondition;
	}

	public void setPrecondition(int precondition) {
		Precondition = precondition;
	}

	public double getFeeRate() {
		return FeeRate;
	}

	public void setFeeRate(double feeRate) {
		FeeRate = feeRate;
	}
	// 基础服务费
	public double getBaseFee() {
		return BaseFee;
	}

	public void setBaseFee(double baseFee) {
		BaseFee = baseFee;
	}
}
