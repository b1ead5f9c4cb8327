/*
 * Carries one fee rule for a recharge type: a base fee, a fee rate and a precondition amount, all
 * doubles. It only stores and returns these values. No method here combines them into a fee, and
 * the class is not Serializable.
 */
package com.lanlelio.android.model;

/**
 * @ClassName: RechargeFee
 * @Description: 充值策略费率规则
 */
public class RechargeFee {

    private double BaseFee;

    private double FeeRate;

    private double Precondition;

    private int RechargeType;// 充值方式

    public double getBaseFee() {
        return BaseFee;
    }

    public double getFeeRate() {
        return FeeRate;
    }

    public double getPrecondition() {
        return Precondition;
    }

    public int getRechargeType() {
        return RechargeType;
    }

    public void setBaseFee(double baseFee) {
        BaseFee = baseFee;
    }

    public void setFeeRate(double feeRate) {
        FeeRate = feeRate;
    }

    public void setPrecondition(double precondition) {
        Precondition = precondition;
    }

    public void setRechargeType(int rechargeType) {
        RechargeType = rechargeType;
    }
}
