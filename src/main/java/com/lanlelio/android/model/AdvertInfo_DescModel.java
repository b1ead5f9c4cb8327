/*
 * Serializable advert description with title, content, Android and iOS target pages and button
 * text; this is the type AdvertInfoModel nests, and its fields mirror those of
 * AdvertInfoDescModel.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

// 广告描述实体类
public class AdvertInfo_DescModel implements Serializable {
	/**
	 * Serialization version 1L, unlike the 1121L of AdvertInfoDescModel; change it only if older
	 * serialized copies may be discarded.
	 */
	private static final long serialVersionUID = 1L;
	private String Title;
	private String Content;
	private String AndroidLocatePage;
	private String IosLocatePage;
	private String ButtonText;

	public String getAndroidLocatePage() {
		return AndroidLocatePage;
	}

	public String getButtonText() {
		return ButtonText;
	}

	public String getContent() {
		return Content;
	}

	public String getIosLocatePage() {
		return IosLocatePage;
	}

	public String getTitle() {
		return Title;
	}

	public void setAndroidLocatePage(String androidLocatePage) {
		AndroidLocatePage = androidLocatePage;
	}

	public void setButtonText(String buttonText) {
		ButtonText = buttonText;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setIosLocatePage(String iosLocatePage) {
		IosLocatePage = iosLocatePage;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
