package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnButtonClickListener;

/** Stand-in for AppUpdate's UpdateConfiguration (the library isn't served here): the update dialog's settings. */
public class UpdateConfiguration {
    private OnButtonClickListener buttonClickListener;
    private int dialogButtonColor = 0xFF1E88E5;
    private int dialogButtonTextColor = -1;
    private int dialogProgressBarColor = 0xFF1E88E5;
    private boolean forcedUpgrade;

    public UpdateConfiguration setButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

    public UpdateConfiguration setDialogButtonColor(int color) {
        dialogButtonColor = color;
        return this;
    }

    public UpdateConfiguration setDialogButtonTextColor(int color) {
        dialogButtonTextColor = color;
        return this;
    }

    public UpdateConfiguration setDialogProgressBarColor(int color) {
        dialogProgressBarColor = color;
        return this;
    }

    /**
     * setEnableLog, setJumpInstallPage, setShowBgdToast, setShowNotification and setUsePlatform
     * only return this in this stub; the library applies each of these settings.
     */
    public UpdateConfiguration setEnableLog(boolean enable) {
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forced) {
        forcedUpgrade = forced;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jump) {
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean show) {
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean show) {
        return this;
    }

    public UpdateConfiguration setUsePlatform(boolean use) {
        return this;
    }

    public OnButtonClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    public int getDialogButtonColor() {
        return dialogButtonColor;
    }

    public int getDialogButtonTextColor() {
        return dialogButtonTextColor;
    }

    public int getDialogProgressBarColor() {
        return dialogProgressBarColor;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }
}
