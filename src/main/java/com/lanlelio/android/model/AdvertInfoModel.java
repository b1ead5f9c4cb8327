/*
 * Serializable description of a single advert: its type, name, image address, advert and mapping
 * ids, and a nested AdvertInfo_DescModel holding the detail text. getMappingIdStr offers the
 * mapping id as text.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 广告实体类
 * 
 */
public class AdvertInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public int getType() {
		return Type;
	}

	/** 广告标题 */
	public String getAdvertName() {
		return AdvertName;
	}

	/** 广告图片地址 */
	public String getAdvertImage() {
		return AdvertImage;
	}

	/** 广告描述信息 */
	public AdvertInfo_DescModel getAdvertInfo_Desc() {
		return AdvertInfo_Desc;
	}

	/**
	 * 广告映射的Id
	 */
	public int getMappingId() {
		return MappingId;
	}

	/**
	 * Decimal text of MappingId via String.valueOf, for example 42 becomes "42".
	 */
	public String getMappingIdStr() {
		return String.valueOf(MappingId);
	}

	public int getAdvertId() {
		return AdvertId;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setAdvertName(String advertName) {
		AdvertName = advertName;
	}

	public void setAdvertImage(String advertImage) {
		AdvertImage = advertImage;
	}

	public void setAdvertInfo_Desc(AdvertInfo_DescModel advertInfo_Desc) {
		AdvertInfo_Desc = advertInfo_Desc;
	}

	public void setMappingId(int MappingId) {
		this.MappingId = MappingId;
	}

	public void setAdvertId(int AdvertId) {
		this.AdvertId = AdvertId;
	}

	private int Type;
	private String AdvertName;
	private String AdvertImage;
	private AdvertInfo_DescModel AdvertInfo_Desc;
	private int MappingId;
	private int AdvertId;
}
