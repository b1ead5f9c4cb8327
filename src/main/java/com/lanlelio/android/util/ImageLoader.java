package com.lanlelio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hazz.kotlinmvp.glide.GlideApp;

/**
 * Loads images into the older screens' views through the app's Glide setup.
 */
public class ImageLoader {

    /**
     * Loads {@code url} into {@code view}, showing {@code placeholderRes} meanwhile and
     * {@code errorRes} when it fails (0: none). An empty URL shows the placeholder alone; a screen
     * already destroyed (a late answer's rows) loads nothing, as Glide refuses it.
     */
    public static void loadImage(ImageView view, String url, int placeholderRes, int errorRes, Context context) {
        if (TextUtils.isEmpty(url)) {
            if (!(context instanceof Activity && ((Activity) context).isDestroyed())) {
                GlideApp.with(context).clear(view);
            }
            if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            }
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        GlideApp.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(view);
    }

    public static Bitmap decodeBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }
}
