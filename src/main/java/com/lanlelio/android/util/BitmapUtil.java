package com.lanlelio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hazz.kotlinmvp.glide.GlideApp;
import com.lanlelio.android.utils.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photos of the older screens: taking one with the camera (result 1102) or picking one from the
 * album (result 1101), reading, scaling and saving bitmaps, and the guide pages' dot bar. Saved
 * images go to a folder of the app's cache, which is cleared on logout.
 */
public class BitmapUtil {

    /** The folder saved and captured images go to. */
    public static final String CACHE_PATH = new File(ContextUtil.getContext().getCacheDir(), "images").getPath();

    private static final String AUTHORITY = "com.lanlelio.android.fileprovider";

    private static int pointCount;
    private static int pointWidthDp;

    public static String getImageDir() {
        File dir = new File(CACHE_PATH);
        dir.mkdirs();
        return dir.getPath();
    }

    /** Deletes the files in {@code path}. */
    public static void clearCache(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Where the camera writes the photo it takes. */
    public static Uri getCaptureUri(Context context) {
        return FileProvider.getUriForFile(context, AUTHORITY, new File(getImageDir(), "capture.jpg"));
    }

    /** Opens the camera; the photo is read back from {@link #getCaptureUri} on result 1102. */
    public static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri(activity));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 1102);
    }

    /** Opens the album; the picked image's Uri comes back as the result 1101's data. */
    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1101);
    }

    /** The image at {@code uri}, or null when it cannot be read. */
    public static Bitmap decodeUri(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Downloads the image at {@code url} through Glide; blocking, so not on the main thread. */
    public static Bitmap loadBitmap(String url) {
        try {
            return GlideApp.with(ContextUtil.getContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Scales {@code bitmap} to fit within {@code maxWidth} x {@code maxHeight}, keeping its shape. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Saves {@code bitmap} as a new JPEG in {@code dir} and returns its path; {@code compress}
     * shrinks it for upload (the current app's compression).
     */
    public static String saveBitmap(Bitmap bitmap, String dir, boolean compress) {
        File file = new File(dir, System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (compress) {
            File compressed = com.lanlelio.android.utils.BitmapUtil.compressImage(file.getPath());
            if (compressed != null) {
                return compressed.getPath();
            }
        }
        return file.getPath();
    }

    /** Sets the number of dots {@link #getPointBitmap} draws, each {@code widthDp} wide. */
    public static void setPointCount(int count, int widthDp) {
        pointCount = count;
        pointWidthDp = widthDp;
    }

    /** The dot bar with dot {@code current} selected: dots half as wide as their step. */
    public static Bitmap getPointBitmap(int current, int selectedRes, int normalRes) {
        Context context = ContextUtil.getContext();
        int step = UiUtils.dip2px(context, pointWidthDp);
        int size = Math.max(step / 2, 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(step * pointCount, 1), size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < pointCount; i++) {
            Drawable dot = context.getResources().getDrawable(i == current ? selectedRes : normalRes);
            dot.setBounds(i * step, 0, i * step + size, size);
            dot.draw(canvas);
        }
        return bitmap;
    }
}
