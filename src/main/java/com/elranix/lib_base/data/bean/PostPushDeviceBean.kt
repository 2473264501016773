/*
 * Gson model of a push-device registration body, holding app and OS versions, channel, client and
 * project ids.
 */
package com.elranix.lib_base.data.bean

import com.google.gson.annotations.SerializedName

/**
 * Most keys are snake_case, but deviceToken keeps its camelCase key, and os is an integer code.
 */
data class PostPushDeviceBean(
    @SerializedName("app_ver")
    val appVer: String,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("os_ver")
    val osVer: String,
    @SerializedName("proj_id")
    val projectId: String,
    @SerializedName("os") val os: Int,

    @SerializedName("deviceToken") val deviceToken: String
)
