package com.lanlelio.android.utils

import com.lzy.imagepicker.bean.ImageItem
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * File upload helpers.
 */
object FileUtils {

    /**
     * A multipart/form-data body with one "File" part per picked image (the same part name as the
     * single-image upload), each sent as an image of any type.
     */
    @JvmStatic
    fun filesToMultipartBody(images: List<ImageItem>): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (image in images) {
            val file = File(image.path)
            val body = RequestBody.create(MediaType.parse("image/*"), file)
            builder.addFormDataPart("File", file.name, body)
        }
        return builder.build()
    }
}
