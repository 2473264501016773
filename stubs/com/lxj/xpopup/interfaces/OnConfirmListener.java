package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnConfirmListener (the library isn't served here). */
public interface OnConfirmListener {
    void onConfirm();
}
