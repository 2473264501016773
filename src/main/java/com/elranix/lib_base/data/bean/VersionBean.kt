/*
 * Holds the version-upgrade response that Gson maps from the JSON keys named in each
 * @SerializedName, with the nested Info carrying the release details. Flags such as displayBox,
 * islatest and forcedUpdate are plain Ints whose meaning is set by the code that reads them.
 */
package com.elranix.lib_base.data.bean

import com.google.gson.annotations.SerializedName

/**
 * 版本 升级信息
 */
data class VersionBean(

    @SerializedName("display_box")
    val displayBox: Int,

    @SerializedName("info")
    val info: Info,

    @SerializedName("islatest")
    val islatest: Int,
) {
    /**
     * Only fileName and fileSize are nullable, but Gson fills fields by reflection, so a missing
     * key can still leave a non-null String field as null.
     */
    data class Info(

        @SerializedName("channel_id")
        val channelId: Int,

        @SerializedName("client_id")
        val clientId: Int,

        @SerializedName("create_time")
        val createTime: Int,

        @SerializedName("content")
        val content: String,

        @SerializedName("file")
        val fileUrl: String,

        @SerializedName("forced_update")
        val forcedUpdate: Int,

        @SerializedName("id")
        val id: Int,

        @SerializedName("lang")
        val lang: String,

        @SerializedName("os")
        val os: Int,

        @SerializedName("proj_id")
        val projectId: Int,

        @SerializedName("ver")
        val ver: String,

        @SerializedName("file_name")
        val fileName: String?,

        @SerializedName("file_size")
        val fileSize: String?,
    )

}
