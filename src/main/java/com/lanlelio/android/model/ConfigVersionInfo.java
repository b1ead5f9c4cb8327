/*
 * Plain holder of global configuration values: a list of recharge fees, a USD exchange rate, a
 * recharge callback URL and a configuration version string.
 */
package com.lanlelio.android.model;

import java.util.List;

public class ConfigVersionInfo {

	/**充值手续费列表*/
	public List<RechargeFee> getRechargeFee() {
		return RechargeFee;
	}

	/**USD汇率*/
	public double getUSDRate() {
		return USDRate;
	}

	/**充值回调地址*/
	public String getCallbackUrl() {
		return CallbackUrl;
	}

	/** 全局配置版本 */
	public String getConfigVersion() {
		return ConfigVersion;
	}

	/**充值手续费列表*/
	public void setRechargeFee(List<RechargeFee> rechargeFee) {
		RechargeFee = rechargeFee;
	}

	/**USD汇率*/
	public void setUSDRate(double USDRate) {
		this.USDRate = USDRate;
	}

	/**充值回调地址*/
	public void setCallbackUrl(String callbackUrl) {
		CallbackUrl = callbackUrl;
	}
	/** 全局配置版本 */
	public void setConfigVersion(String configVersion) {
		ConfigVersion = configVersion;
	}

	/**充值手续费列表*/
	private List<RechargeFee> RechargeFee;
	/**USD汇率*/
	private double USDRate;
	/**充值回调地址*/
	private String CallbackUrl;
	/** 全局配置版本 */
	private String ConfigVersion;

}
