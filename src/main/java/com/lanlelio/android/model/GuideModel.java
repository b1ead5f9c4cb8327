/*
 * Holds one guide entry as an int id, an image string, a name and an int type, each set and read
 * on its own.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class GuideModel implements Serializable {
	
	private int GuideId;
	private String GuideImage;
	private String GuideName;
	/**
	 * Type is a bare int with no range check here, so any value a caller sets is kept.
	 */
	private int Type;
	public int getGuideId() {
		return GuideId;
	}
	public String getGuideImage() {
		return GuideImage;
	}
	public String getGuideName() {
		return GuideName;
	}
	public int getType() {
		return Type;
	}
	public void setGuideId(int guideId) {
		GuideId = guideId;
	}
	public void setGuideImage(String guideImage) {
		GuideImage = guideImage;
	}
	public void setGuideName(String guideName) {
		GuideName = guideName;
	}
	public void setType(int type) {
		Type = type;
	}
	
	

}
