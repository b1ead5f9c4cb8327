/*
 * Models one shared-shipping group as shown to a user. It holds the opener's identity, the
 * logistics line and delivery method, and the receiver's address and contact. It also holds
 * freight before and after discount, remaining team weight, start, end and insert times, state
 * codes, coordinates, and the lists of joined orders and team members. Nearly every member is a
 * plain getter and setter over its own field. getCountryCode upper-cases on read, getGroupIDStr
 * turns the UUID into text, and the latitude and longitude getters widen stored floats to double.
 * No method checks values or keeps fields in step with each other.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** 
	 * class name：PinyouGroup.java
	 * class describe：拼友团属性模型
	 */
public class PinyouGroup implements Serializable{
	/** 拼友团付款流水号 */
	private int Id;
	/** 用户ID */
	private UUID UserId;
	/** 用户昵 */
	private String UserName;
	/** 用户图像 */
	private String AvatarUrl;
	/** 拼友团互动标识 */
	private UUID GroupId;
	/**物流线路标识号   */
	private String LogisticsLine;
	/** 物流公司*/
	private String Remark;
	/**运送方式*/
	private String DistributionType;
	/** 合并包裹标识号*/
	private String  ChWaybillId;
	/** 签收人*/
	private String Consignee;
	/**所在国家地区编码*/
	private String CountryCode;
	/**地址详情*/
	private String AddressDetailed;
	/**邮编*/
	private String ZipCode;
	/**联系方式*/
	private String Telephone;

	/**预计到达时间*/
	private String  ArrivalTime;
	/**购买留下的运费*/
	private String OldFreight;
	/*折扣后运费*/
	private String Freight;
	/**
	 * An int stored and returned as given, with no unit or range fixed by this class.
	 */
	private int  AboutDate;
	/** 团队总余量  */
	private double SurplusWeight;

	/** 团开启时间 */
	private Date GroupStartTime;
	/** 团结束时间 */
	private Date GroupEndTime;
	/** 插入时间 */
	private Date InsertTime;

	/**对应页面拼友团的开团时间 */
	private Date RaealGroupStartTime;

	/** 团当前状态  */
	private int GroupState;

	/** 拼友团打开走向标识 */
	private String GroupShipId;

	/** 物流运单标识 */
	private String WaybillId;

	/** 拼友团团头标识 */
	private UUID HeadInfoId;
	
	/** 物流出货地址坐标 */
	private String Coordinate;

	/** 纬度 */
	private float Latitude;

	/** 团队成员数量*/
	private int FollowCount;

	/** 经度 */
	private float Longitude;



	/**
	 * Joined orders, each a PinyouJoinModel with its own product list. getHuddleList hands out
	 * this same list, not a copy.
	 */
	private List<PinyouJoinModel> HuddleList;
	
	/** 团队成员 */
	private List<PinyouHeadFollow> FollowList;

	/** 拼友团的开团状态 */
	private int groupTuanState;
	public double getSurplusWeight() {
		return SurplusWeight;
	}
	public void setSurplusWeight(double surplusWeight) {
		this.SurplusWeight = surplusWeight;
	}

	/**
	 * Declared between methods. Java instance field order matters only for initializers, and this
	 * field has none, so it starts at 0.
	 */
	private int LastMessageCount;
	
	/**拼友团位置信息**/
	private String  PositionInfo;
	/**收货城市*/
	private  String ReceivingCity;

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public UUID getUserId() {
		return UserId;
	}
	public void setUserId(UUID userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getAvatarUrl() {
		return AvatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}
	public String getLogisticsLine() {
		return LogisticsLine;
	}
	public void setLogisticsLine(String logisticsLine) {
		LogisticsLine = logisticsLine;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getDistributionType() {
		return DistributionType;
	}
	public void setDistributionType(String distributionType) {
		DistributionType = distributionType;
	}
	public String getChWaybillId() {
		return ChWaybillId;
	}
	public void setChWaybillId(String chWaybillId) {
		ChWaybillId = chWaybillId;
	}
	public String getConsignee() {
		return Consignee;
	}
	public void setConsignee(String consignee) {
		Consignee = consignee;
	}
	/**
	 * Returns null when CountryCode is unset. Upper-casing happens only on read, so the field keeps whatever case
	 * the setter received.
	 */
	public String getCountryCode() {
		// For example, after setCountryCode("cn") this returns "CN". toUpperCase() without a
		// Locale argument follows the default locale.
		return CountryCode == null ? null : CountryCode.toUpperCase();
	}
	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}
	public String getAddressDetailed() {
		return AddressDetailed;
	}
	public void setAddressDetailed(String addressDetailed) {
		AddressDetailed = addressDetailed;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getArrivalTime() {
		return ArrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		ArrivalTime = arrivalTime;
	}
	/**
	 * The freight values are Strings, so any arithmetic on old versus discounted freight needs the
	 * caller to parse them first.
	 */
	public String getOldFreight() {
		return OldFreight;
	}
	public void setOldFreight(String oldFreight) {
		OldFreight = oldFreight;
	}
	public String getFreight() {
		return Freight;
	}
	public void setFreight(String freight) {
		Freight = freight;
	}
	public int getAboutDate() {
		return AboutDate;
	}
	public void setAboutDate(int aboutDate) {
		AboutDate = aboutDate;
	}
	public int getLastMessageCount() {
		return LastMessageCount;
	}
	public void setLastMessageCount(int lastMessageCount) {
		LastMessageCount = lastMessageCount;
	}
	public String getPositionInfo() {
		return PositionInfo;
	}
	public void setPositionInfo(String positionInfo) {
		this.PositionInfo = positionInfo;
	}
	/**
	 * Widens the float field to double, but the float's rounding stays. A latitude set as 0.1f
	 * reads back as 0.10000000149011612.
	 */
	public double getLatitude() {
		return Latitude;
	}
	/**
	 * Takes a float, so a caller holding a double must cast it. That cast loses precision beyond
	 * about seven significant digits.
	 */
	public void setLatitude(float latitude) {
		Latitude = latitude;
	}
	/**
	 * Widens from float to double in the same way as getLatitude.
	 */
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(float longitude) {
		Longitude = longitude;
	}
	/**
	 * The Date fields are returned as the stored mutable objects, so changing a returned Date
	 * changes this group's time.
	 */
	public Date getGroupStartTime() {
		return GroupStartTime;
	}
	public void setGroupStartTime(Date groupStartTime) {
		GroupStartTime = groupStartTime;
	}
	public Date getGroupEndTime() {
		return GroupEndTime;
	}

	/**
	 * Uses String.valueOf(Object), so a null GroupId gives the text "null" instead of throwing.
	 */
	public String getGroupIDStr(){
		return   String.valueOf(getGroupId());
	}
	public void setGroupEndTime(Date groupEndTime) {
		GroupEndTime = groupEndTime;
	}

	public Date getInsertTime() {
		return InsertTime;
	}
	public void setInsertTime(Date insertTime) {
		InsertTime = insertTime;
	}
	public List<PinyouJoinModel> getHuddleList() {
		return HuddleList;
	}
	public void setHuddleList(List<PinyouJoinModel> huddleList) {
		HuddleList = huddleList;
	}
	public String getCoordinate() {
		return Coordinate;
	}
	public void setCoordinate(String coordinate) {
		Coordinate = coordinate;
	}
	public String getReceivingCity() {
		return ReceivingCity;
	}
	public void setReceivingCity(String receivingCity) {
		ReceivingCity = receivingCity;
	}
	/**
	 * FollowCount is stored separately and is not derived from the size of FollowList, so the two
	 * can differ.
	 */
	public int getFollowCount() {
		return FollowCount;
	}
	public void setFollowCount(int followCount) {
		FollowCount = followCount;
	}
	public List<PinyouHeadFollow> getFollowList() {
		return FollowList;
	}
	public void setFollowList(List<PinyouHeadFollow> followList) {
		FollowList = followList;
	}
	/**
	 * GroupState and groupTuanState are two independent ints, and setting one never changes the
	 * other.
	 */
	public int getGroupState() {
		return GroupState;
	}
	public void setGroupState(int groupState) {
		GroupState = groupState;
	}

	public void setGroupTuanState(int groupTuanState){
		this.groupTuanState = groupTuanState;
	}

	public int getGroupTuanState(){
		return this.groupTuanState;
	}

	public UUID getGroupId() {
		return GroupId;
	}

	public void setGroupId(UUID groupId) {
		GroupId = groupId;
	}

    public String getWaybillId() {
        return WaybillId;
    }
    public void setWaybillId(String waybillId) {
        WaybillId = waybillId;
    }
	public UUID getHeadInfoId() {
		return HeadInfoId;
	}
	public void setHeadInfoId(UUID headInfoId) {
		HeadInfoId = headInfoId;
	}

	/**
	 * This value is kept separate from GroupStartTime. The two setters write different fields, and
	 * nothing copies one to the other.
	 */
	public Date getRaealGroupStartTime() {
		return RaealGroupStartTime;
	}

	public void setRaealGroupStartTime(Date mGroupStartTime) {
		RaealGroupStartTime = mGroupStartTime;
	}

    public String getShipRemark() {
        return ShipRemark;
    }

    public void setShipRemark(String shipRemark) {
        ShipRemark = shipRemark;
    }

    /**
     * Declared after its accessors. Java lets methods refer to instance fields declared later in
     * the class body.
     */
    private String ShipRemark;


    public String getGroupShipId() {
        return GroupShipId;
    }

    public void setGroupShipId(String groupShipId) {
        GroupShipId = groupShipId;
    }
}
