/*
 * Mutable upload request body; File defaults to null, while BucketName, FileName and Folder
 * default to empty strings.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class UploadFileRequest(
    var BucketName: String? = "",
    var File: String? = null,
    var FileName: String? = "",
    var Folder: String? = "",
)
