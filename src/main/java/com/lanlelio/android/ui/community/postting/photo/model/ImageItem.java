package com.lanlelio.android.ui.community.postting.photo.model;

import java.io.Serializable;

/** A picture of the device's gallery: its media-store id, its file and whether it is picked. */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String imagePath;
	public boolean isSelected;
}
