package com.elranix.lib_base.util

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

/** Asks for the permissions a feature needs; the answer goes to callback and/or requestCallback. */
object PermissionHelper {
    fun reqCameraAndAudio(
        activity: FragmentActivity,
        callback: ((Boolean, List<String>, List<String>) -> Unit)? = null,
        requestCallback: RequestCallback? = null,
    ) = request(activity, callback, requestCallback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    fun reqStorage(
        activity: FragmentActivity,
        callback: ((Boolean, List<String>, List<String>) -> Unit)? = null,
        requestCallback: RequestCallback? = null,
    ) = request(activity, callback, requestCallback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun request(
        activity: FragmentActivity,
        callback: ((Boolean, List<String>, List<String>) -> Unit)?,
        requestCallback: RequestCallback?,
        vararg permissions: String,
    ) {
        PermissionX.init(activity).permissions(*permissions).request { allGranted, grantedList, deniedList ->
            callback?.invoke(allGranted, grantedList, deniedList)
            requestCallback?.onResult(allGranted, grantedList, deniedList)
        }
    }
}
