package com.lanlelio.android.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.lanlelio.android.R
import java.io.File

/**
 * Choosing a photo: from the camera or from the gallery.
 */
object PickUtils {

    /** FileProvider authority of the app (also used for the update installer). */
    private const val FILE_PROVIDER_AUTHORITY = "com.lanlelio.android.fileprovider"

    /** True when external storage is mounted and writable. */
    @JvmStatic
    fun hasSdcard(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * The file path behind [uri]: the path itself for a file:// uri, the media DATA column for a
     * content:// uri. Null when there is no uri or no path can be found.
     */
    @JvmStatic
    fun getRealPathFile(uri: Uri?, context: Context): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> {
                @Suppress("DEPRECATION")
                val column = MediaStore.Images.ImageColumns.DATA
                context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                    val index = cursor.getColumnIndex(column)
                    if (cursor.moveToFirst() && index > -1) cursor.getString(index) else null
                }
            }
            else -> null
        }
    }

    /**
     * Shows a bottom sheet with three rows, "拍照" (id photo_choose_dialog_camera), "从相册选择"
     * (photo_choose_dialog_pick) and "取消" (photo_choose_dialog_cancel), and returns
     * [content view, dialog] so the caller can attach the click handlers.
     */
    @JvmStatic
    fun showDialog(activity: Activity): Array<Any> {
        val density = activity.resources.displayMetrics.density
        val rowHeight = (50 * density).toInt()

        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL

        fun addRow(id: Int, text: String, textColor: Int, topMargin: Int) {
            val row = TextView(activity)
            row.id = id
            row.text = text
            row.textSize = 16f
            row.setTextColor(textColor)
            row.gravity = Gravity.CENTER
            row.setBackgroundColor(Color.WHITE)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
            params.topMargin = topMargin
            content.addView(row, params)
        }
        // Thin grey gaps between the rows (the layout's grey shows through), a wider one above
        // "取消".
        content.setBackgroundColor(Color.parseColor("#EEEEEE"))
        addRow(R.id.photo_choose_dialog_camera, "拍照", Color.parseColor("#333333"), 0)
        addRow(R.id.photo_choose_dialog_pick, "从相册选择", Color.parseColor("#333333"), 1)
        addRow(R.id.photo_choose_dialog_cancel, "取消", Color.parseColor("#999999"), (8 * density).toInt())

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.setContentView(content)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
        return arrayOf<Any>(content as View, dialog)
    }

    /**
     * Opens the gallery to pick an image; the result (its uri in the intent's data) comes back to
     * [activity] with [requestCode]. The system picker returns a single image, so [max] (the most
     * images the caller would take) does not limit anything here.
     */
    @JvmStatic
    fun getPick(activity: Activity, requestCode: Int, @Suppress("UNUSED_PARAMETER") max: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Opens the camera to take a photo into a new file in the app's pictures folder and returns
     * that file's path; the camera reports back to [activity] with [requestCode].
     */
    @JvmStatic
    fun goToTakePhoto(activity: Activity, requestCode: Int): String {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
        return file.absolutePath
    }
}
