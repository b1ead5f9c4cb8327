/*
 * Handles a picture slot's chooser: item 0 picks from the album, item 1 takes a photo, and any
 * other item removes the picture at this slot's index.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.content.DialogInterface;

import com.lanlelio.android.util.BitmapUtil;

/** The picture slot's choice: the album, the camera, or deleting the slot's picture. */
class ImageSourceListener implements DialogInterface.OnClickListener {
	private final SharebuyEditActivity screen;
	/**
	 * The slot to clear; the album and camera choices do not use it.
	 */
	private final int index;

	ImageSourceListener(SharebuyEditActivity screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				BitmapUtil.pickPhoto(screen);
				break;
			case 1:
				BitmapUtil.takePhoto(screen);
				break;
			default:
				screen.removeImage(index);
				break;
		}
	}
}
