package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for XPopup's BasePopupView (the library isn't served here): this view is shown as the content of an android.app.Dialog. */
public class BasePopupView extends FrameLayout {
    public Boolean dismissOnBackPressed = true, dismissOnTouchOutside = true;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
        }
        dialog.setCancelable(Boolean.TRUE.equals(dismissOnBackPressed));
        dialog.setCanceledOnTouchOutside(Boolean.TRUE.equals(dismissOnTouchOutside));
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
