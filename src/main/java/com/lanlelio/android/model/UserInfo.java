/*
 * Holds one account's profile and counters as plain serializable fields: identity values, a
 * balance, many int and long counts, and a vote flag. Every method is a bare getter or setter with
 * no validation or derived state, so values change only through the setters.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class UserInfo implements Serializable {
	public static final String TAG = "UserInfo";
	/**
	 * Java rejects instances serialized under a different value, so changing this constant makes
	 * every stored copy unreadable.
	 */
	private static final long serialVersionUID  = -8988398258111542312L;
	
	private String AvatarUrl;
	/**
	 * Returned exactly as set; no rounding or currency formatting happens here.
	 */
	private double Balance;
	private int CartNum;
	/**
	 * The field shares its type's name. In expressions such as setDate's assignment the bare word
	 * means the field, while in declarations it still names java.util.Date.
	 */
	private Date Date;
	private String Email;
	private String EmailSite;
	/**
	 * A String rather than a boolean, so callers must interpret its text themselves.
	 */
	private String EnableCheckIn;
	private Date ExpiredDate;
	private int FreightCount_Number;
	private int FreightCoupon_ForexpireNumber;
	private int Integration;
	private boolean IsApproved;
	private String NickName;
	private int UserGroup;
	/**
	 * A java.util.UUID here, while UserUnReadMessages keeps its UserId as a String; converting
	 * between them is the caller's job.
	 */
	private UUID UserId;
	private String Version;
	private int couponNumber;
	/**
	 * This is text, while the two integral longs beside it are numbers, and none of the three are
	 * cross-checked.
	 */
	private String integral_PbEndTime;
	private long integral_PbExpire;
	private long integral_PbIntegral;
	private int messageNumber;
	private int order_IssueProductNumber;
	private int order_ProcessingNumber;
	private int order_ProductAcceptedNumber;
	private int ship_DeliveredNumber;
	private int ship_ForConfirmNumber;
	private int sysmessNumber;
	private int voucher_ExpireNumer;
	private int voucher_rowcount;
	
	/**
	 * The explicit false matches the default. Field initializers do not run during
	 * deserialization, so a stream lacking this field also leaves it false.
	 */
	private boolean isVote = false;
	
	public String getAvatarUrl() {
		return AvatarUrl;
	}
	
	public double getBalance() {
		return Balance;
	}
	
	public int getCartNum() {
		return CartNum;
	}
	
	public Date getDate() {
		return Date;
	}
	
	public String getEmail() {
		return Email;
	}
	
	public String getEmailSite() {
		return EmailSite;
	}
	
	public String getEnableCheckIn() {
		return EnableCheckIn;
	}
	
	public Date getExpiredDate() {
		return ExpiredDate;
	}
	
	public int getFreightCount_Number() {
		return FreightCount_Number;
	}
	
	public int getFreightCoupon_ForexpireNumber() {
		return FreightCoupon_ForexpireNumber;
	}
	
	public String getIntegral_PbEndTime() {
		return integral_PbEndTime;
	}
	
	public long getIntegral_PbExpire() {
		return integral_PbExpire;
	}
	
	public long getIntegral_PbIntegral() {
		return integral_PbIntegral;
	}
	
	public int getIntegration() {
		return Integration;
	}
	
	public int getMessageNumber() {
		return messageNumber;
	}
	
	public String getNickName() {
		return NickName;
	}
	
	public int getOrder_IssueProductNumber() {
		return order_IssueProductNumber;
	}
	
	public int getOrder_ProcessingNumber() {
		return order_ProcessingNumber;
	}
	
	public int getOrder_ProductAcceptedNumber() {
		return order_ProductAcceptedNumber;
	}
	
	public int getShip_DeliveredNumber() {
		return ship_DeliveredNumber;
	}
	
	public int getShip_ForConfirmNumber() {
		return ship_ForConfirmNumber;
	}
	
	public int getSysmessNumber() {
		return sysmessNumber;
	}
	
	public int getUserGroup() {
		return UserGroup;
	}
	
	public UUID getUserId() {
		return UserId;
	}
	
	public String getVersion() {
		return Version;
	}
	
	public int getVoucher_ExpireNumer() {
		return voucher_ExpireNumer;
	}
	
	public int getVoucher_rowcount() {
		return voucher_rowcount;
	}
	
	/**
	 * The lower-case c in getcouponNumber and setcouponNumber differs from the other accessors, so
	 * callers must use these exact names.
	 */
	public int getcouponNumber() {
		return couponNumber;
	}
	
	/**
	 * The doubled prefix comes from the field name IsApproved.
	 */
	public boolean isIsApproved() {
		return IsApproved;
	}
	
	/**
	 * Follows boolean accessor naming, so bean introspection sees the property as vote rather than
	 * isVote.
	 */
	public boolean isVote() {
		return isVote;
	}
	
	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}
	
	public void setBalance(double balance) {
		Balance = balance;
	}
	
	public void setCartNum(int cartNum) {
		CartNum = cartNum;
	}
	
	public void setDate(Date date) {
		Date = date;
	}
	
	public void setEmail(String email) {
		Email = email;
	}
	
	public void setEmailSite(String emailSite) {
		EmailSite = emailSite;
	}
	
	public void setEnableCheckIn(String enableCheckIn) {
		EnableCheckIn = enableCheckIn;
	}
	
	public void setExpiredDate(Date expiredDate) {
		ExpiredDate = expiredDate;
	}
	
	public void setFreightCount_Number(int freightCountNumber) {
		FreightCount_Number = freightCountNumber;
	}
	
	public void setFreightCoupon_ForexpireNumber(int freightCouponForexpireNumber) {
		FreightCoupon_ForexpireNumber = freightCouponForexpireNumber;
	}
	
	public void setIntegral_PbEndTime(String integral_PbEndTime) {
		this.integral_PbEndTime = integral_PbEndTime;
	}
	
	public void setIntegral_PbExpire(long integral_PbExpire) {
		this.integral_PbExpire = integral_PbExpire;
	}
	
	public void setIntegral_PbIntegral(long integral_PbIntegral) {
		this.integral_PbIntegral = integral_PbIntegral;
	}
	
	public void setIntegration(int integration) {
		Integration = integration;
	}
	
	public void setIsApproved(boolean isApproved) {
		IsApproved = isApproved;
	}
	
	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}
	
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	
	public void setOrder_IssueProductNumber(int order_IssueProductNumber) {
		this.order_IssueProductNumber = order_IssueProductNumber;
	}
	
	public void setOrder_ProcessingNumber(int order_ProcessingNumber) {
		this.order_ProcessingNumber = order_ProcessingNumber;
	}
	
	public void setOrder_ProductAcceptedNumber(int order_ProductAcceptedNumber) {
		this.order_ProductAcceptedNumber = order_ProductAcceptedNumber;
	}
	
	public void setShip_DeliveredNumber(int ship_DeliveredNumber) {
		this.ship_DeliveredNumber = ship_DeliveredNumber;
	}
	
	public void setShip_ForConfirmNumber(int ship_ForConfirmNumber) {
		this.ship_ForConfirmNumber = ship_ForConfirmNumber;
	}
	
	public void setSysmessNumber(int sysmessNumber) {
		this.sysmessNumber = sysmessNumber;
	}
	
	public void setUserGroup(int userGroup) {
		UserGroup = userGroup;
	}
	
	public void setUserId(UUID userId) {
		UserId = userId;
	}
	
	public void setVersion(String version) {
		Version = version;
	}
	
	public void setVote(boolean isVote) {
		this.isVote = isVote;
	}
	
	public void setVoucher_ExpireNumer(int voucher_ExpireNumer) {
		this.voucher_ExpireNumer = voucher_ExpireNumer;
	}
	
	public void setVoucher_rowcount(int voucher_rowcount) {
		this.voucher_rowcount = voucher_rowcount;
	}
	
	public void setcouponNumber(int couponNumber) {
		this.couponNumber = couponNumber;
	}

	

	
	
}
