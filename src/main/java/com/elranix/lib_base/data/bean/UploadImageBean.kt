/*
 * Gson reads the upload result: an image URL under "img_url", plus a path.
 */
package com.elranix.lib_base.data.bean

import com.google.gson.annotations.SerializedName

data class UploadImageBean(
    @SerializedName("img_url")
    val imgUrl: String,
    @SerializedName("path")
    val path: String
)
