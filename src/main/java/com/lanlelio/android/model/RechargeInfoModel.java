/*
 * Groups the recharge settings, namely the payment callback URL, the fee rules and the US dollar
 * rate, behind plain accessors with no checks.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: RechargeInfoModel
 * @Description: 充值基本资料model
 */
public class RechargeInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 支付回调URL
     */
    private String CallbackUrl;
    /**
     * 费率规则
     */
    private List<FeeRuleModel> RechargeFee;
    /**
     * 美元汇率
     */
    private double USDRate;

    public String getCallbackUrl() {
        return CallbackUrl;
    }

    /**
     * The list elements are FeeRuleModel, not the RechargeFee class of this package, despite the
     * field's name. Serializing an instance therefore needs FeeRuleModel to be Serializable
     * whenever the list holds any elements.
     */
    public List<FeeRuleModel> getRechargeFee() {
        return RechargeFee;
    }

    public double getUSDRate() {
        return USDRate;
    }

    public void setCallbackUrl(String callbackUrl) {
        CallbackUrl = callbackUrl;
    }

    public void setRechargeFee(List<FeeRuleModel> rechargeFee) {
        RechargeFee = rechargeFee;
    }

    public void setUSDRate(double usdRate) {
        USDRate = usdRate;
    }
}
