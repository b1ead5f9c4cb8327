package com.lanlelio.android.ui.community.postting.photo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An album of the device's gallery (a media-store bucket) and its pictures. */
public class PicItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
	public boolean isSelected;
}
