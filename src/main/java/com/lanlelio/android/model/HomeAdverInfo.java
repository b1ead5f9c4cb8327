/*
 * Groups an advert name and a string type id with a list of RecommendTopic entries, and only
 * stores and returns them.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

public class HomeAdverInfo implements Serializable {

	public static final String TAG = "HomeAdverInfo";

	private String AdvertName;

	private String typeID;

	/**
	 * Serializing this object also writes the list, which works only if the runtime list and every
	 * RecommendTopic in it are Serializable.
	 */
	private List<RecommendTopic> SpecialRecommendTopics;

	public String getAdvertName() {
		return AdvertName;
	}

	public List<RecommendTopic> getSpecialRecommendTopics() {
		return SpecialRecommendTopics;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setAdvertName(String advertName) {
		AdvertName = advertName;
	}

	public void setSpecialRecommendTopics(
			List<RecommendTopic> specialRecommendTopics) {
		SpecialRecommendTopics = specialRecommendTopics;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

}
