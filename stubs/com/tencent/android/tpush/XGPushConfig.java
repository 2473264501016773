package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for TPNS's XGPushConfig (the push SDK isn't served here): keeps the push settings in SharedPreferences. */
public final class XGPushConfig {
    private XGPushConfig() {
    }

    static android.content.SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("tpush", Context.MODE_PRIVATE);
    }

    /**
     * Each setter in this stub only stores its value in the preferences; TPNS applies these
     * settings to its logging and vendor push channels.
     */
    public static void enableDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void setMiPushAppId(Context context, String appId) {
        prefs(context).edit().putString("miAppId", appId).apply();
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("miAppKey", appKey).apply();
    }

    public static void setOppoPushAppId(Context context, String appId) {
        prefs(context).edit().putString("oppoAppId", appId).apply();
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("oppoAppKey", appKey).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }
}
