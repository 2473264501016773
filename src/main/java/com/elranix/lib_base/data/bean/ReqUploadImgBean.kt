/*
 * Gson model of an image-upload request, serialized as {"files": {"file": {name, size, type},
 * "imageBase64": ...}}.
 */
package com.elranix.lib_base.data.bean

import com.google.gson.annotations.SerializedName

data class ReqUploadImgBean(
    @SerializedName("files")
    val files: Files
) {
    /**
     * The imgInfo property is written under the key "file", beside the image content as Base64
     * text.
     */
    data class Files(
        @SerializedName("file")
        val imgInfo: ImgInfo,
        @SerializedName("imageBase64")
        val imageBase64: String
    ) {
        /**
         * File metadata with a name, a Long size and a type string.
         */
        data class ImgInfo(
            @SerializedName("name")
            val name: String,
            @SerializedName("size")
            val size: Long,
            @SerializedName("type")
            val type: String
        )
    }
}
