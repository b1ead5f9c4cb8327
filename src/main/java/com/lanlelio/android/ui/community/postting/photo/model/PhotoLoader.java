/*
 * Queries the media store's external images once, newest first, and groups them by album name into
 * PicItem lists. The result is cached on a shared instance. getInstance keeps that instance only
 * while the same Context is passed; a different Context builds a fresh instance with an empty
 * cache.
 */
package com.lanlelio.android.ui.community.postting.photo.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads the device's gallery (the media store's images) as albums. */
public class PhotoLoader {
	private static PhotoLoader instance;

	private final Context context;
	private List<PicItem> buckets;

	private PhotoLoader(Context context) {
		this.context = context;
	}

	public static PhotoLoader getInstance(Context context) {
		// Contexts are compared by identity, so passing any other Context object drops the cached
		// albums.
		if (instance == null || instance.context != context) {
			instance = new PhotoLoader(context);
		}
		return instance;
	}

	/** The albums, newest pictures first; read again when {@code refresh} or not read yet. */
	public List<PicItem> getImageBuckets(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		// Insertion order keeps albums in the order their newest picture was met, so the album
		// holding the most recent picture comes first.
		Map<String, PicItem> byName = new LinkedHashMap<String, PicItem>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor yields an empty album list, which is cached like any other result.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The column indexes follow the projection above: 0 is the id, 1 the file path, 2
				// the album name.
				String bucketName = cursor.getString(2);
				PicItem bucket = byName.get(bucketName);
				if (bucket == null) {
					bucket = new PicItem();
					bucket.bucketName = bucketName;
					byName.put(bucketName, bucket);
				}
				ImageItem image = new ImageItem();
				image.imageId = cursor.getString(0);
				image.imagePath = cursor.getString(1);
				bucket.imageList.add(image);
			}
			cursor.close();
		}
		buckets = new ArrayList<PicItem>(byName.values());
		return buckets;
	}
}
