package com.elranix.lib_base.util

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/** Key-value storage of the app's cached data, on MMKV. */
object SpHelper {
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun encodeParcelable(key: String, value: Parcelable?): Boolean = mmkv.encode(key, value)

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? = mmkv.decodeParcelable(key, tClass)

    fun encodeSet(key: String, value: Set<String>?): Boolean = mmkv.encode(key, value)

    fun decodeStringSet(key: String): Set<String> = mmkv.decodeStringSet(key) ?: emptySet()

    fun clearAll() {
        mmkv.clearAll()
    }
}
