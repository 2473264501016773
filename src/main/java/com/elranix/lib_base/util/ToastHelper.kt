package com.elranix.lib_base.util

import android.widget.Toast
import com.blankj.utilcode.util.Utils
import es.dmoule.toasty.Toasty

/** The app's toasts, by kind. */
object ToastHelper {
    fun showNormalToast(message: String?) = Toasty.normal(Utils.getApp(), message.orEmpty()).show()

    fun showLongNormalToast(message: String?) = Toasty.normal(Utils.getApp(), message.orEmpty(), Toast.LENGTH_LONG).show()

    fun showSuccessToast(message: String?) = Toasty.success(Utils.getApp(), message.orEmpty()).show()

    fun showErrorToast(message: String?) = Toasty.error(Utils.getApp(), message.orEmpty()).show()

    fun showInfoToast(message: String?) = Toasty.info(Utils.getApp(), message.orEmpty()).show()
}
