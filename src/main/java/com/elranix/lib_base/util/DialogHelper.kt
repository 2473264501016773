package com.elranix.lib_base.util

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.LoadingPopupView

/** The app's dialogs, on XPopup. */
object DialogHelper {
    fun showLoadingDialog(context: Context, title: String?): LoadingPopupView =
        XPopup.Builder(context).dismissOnTouchOutside(false).asLoading(title).show() as LoadingPopupView

    /** A confirm dialog; onCancel runs when its cancel button is pressed. */
    fun showBaseDialog(
        context: Context,
        title: String,
        content: String,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null,
        isHideCancel: Boolean = false,
        dismissOnTouchOutside: Boolean = true,
    ): ConfirmPopupView = XPopup.Builder(context)
        .dismissOnTouchOutside(dismissOnTouchOutside)
        .dismissOnBackPressed(dismissOnTouchOutside)
        .asConfirm(title, content, null, null, { onConfirm() }, { onCancel?.invoke() }, isHideCancel)
        .show() as ConfirmPopupView

    /** A dialog that can only be confirmed. */
    fun showNoCancelDialog(context: Context, title: String, content: String, onConfirmClick: () -> Unit): ConfirmPopupView =
        showBaseDialog(context, title, content, onConfirmClick, null, true, false)
}
