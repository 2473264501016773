package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnCancelListener (the library isn't served here). */
public interface OnCancelListener {
    void onCancel();
}
