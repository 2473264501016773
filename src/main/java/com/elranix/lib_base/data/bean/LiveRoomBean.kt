/*
 * Gson maps the JSON keys "id" and "no" onto this immutable room record.
 */
package com.elranix.lib_base.data.bean

import com.google.gson.annotations.SerializedName

data class LiveRoomBean(
    @SerializedName("id")
    val id: String,
    @SerializedName("no")
    val no: Long
)
