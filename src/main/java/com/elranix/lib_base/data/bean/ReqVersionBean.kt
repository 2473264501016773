/*
 * Gson request body for a version query, sending app and OS versions plus channel, client and
 * project ids under snake_case keys.
 */
package com.elranix.lib_base.data.bean

import com.google.gson.annotations.SerializedName

data class ReqVersionBean(
    @SerializedName("app_ver")
    val appVer: String,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("os_ver")
    val osVer: String,
    @SerializedName("proj_id")
    val projectId: String
)
