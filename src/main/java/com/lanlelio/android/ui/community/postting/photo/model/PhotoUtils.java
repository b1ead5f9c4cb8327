package com.lanlelio.android.ui.community.postting.photo.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Pictures of the gallery as bitmaps. */
public class PhotoUtils {
	/** The picture at {@code path}, at most 1024 pixels a side. */
	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1024) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
