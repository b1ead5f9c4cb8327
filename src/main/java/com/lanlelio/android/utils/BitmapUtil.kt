package com.lanlelio.android.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmap saving and compression.
 */
object BitmapUtil {

    /** Longest side of a compressed image, in pixels. */
    private const val MAX_SIDE = 1280

    /** Largest size of a compressed image, in bytes. */
    private const val MAX_BYTES = 500 * 1024

    /**
     * Saves [bitmap] as a JPEG named [fileName] into the public Pictures folder so it shows up in
     * the gallery, and tells the user whether that worked.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String) {
        val saved = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                uri != null && context.contentResolver.openOutputStream(uri)?.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                } == true
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = File(dir, fileName)
                val ok = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                // Let the media scanner add the new file to the gallery.
                @Suppress("DEPRECATION")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                ok
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        Toast.makeText(context, if (saved) "保存成功" else "保存失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Scales the image at [path] down to at most [MAX_SIDE] pixels on its longest side and
     * re-encodes it as JPEG, lowering the quality until it is at most [MAX_BYTES]. The result is
     * written to a new file in the app's cache folder, which is returned. Returns null for a null
     * path or a file that cannot be decoded.
     */
    @JvmStatic
    fun compressImage(path: String?): File? {
        if (path == null) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sampleSize = 1
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                ?: return null

        val out = ByteArrayOutputStream()
        var quality = 90
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        bitmap.recycle()

        val file = File(ContextUtil.getContext().cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { out.writeTo(it) }
        return file
    }
}
