/*
 * Serializable carrier for an advert's descriptive text: a title, content, target page strings for
 * Android and iOS, and a button label, exposed through plain getters and setters.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

// 广告描述实体类
public class AdvertInfoDescModel implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes instances serialized with the old
	 * value unreadable.
	 */
	private static final long serialVersionUID = 1121L;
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
