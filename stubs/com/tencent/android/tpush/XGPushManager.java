package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for TPNS's XGPushManager (the push SDK isn't served here): issues this install's device token and records the accounts bound to it, all in SharedPreferences. */
public final class XGPushManager {
    private static final String ACC = "account_";

    private XGPushManager() {
    }

    /** A push account: its type (an {@link AccountType} value) and name. */
    public static class AccountInfo {
        public int accountType;
        public String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public enum AccountType {
        UNKNOWN(0), CUSTOM(1), PHONE_NUMBER(1002), EMAIL(1003);

        public final int value;

        AccountType(int value) {
            this.value = value;
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", null);
        // The token is made on the device from 16 random bytes as 32 hex digits and reused
        // afterwards, while TPNS gets it from its servers; success is posted to the main looper
        // and this call never fails here.
        if (token == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            prefs.edit().putString("token", token).commit();
        }
        String issued = token;
        post(() -> callback.onSuccess(issued, 0));
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            post(() -> callback.onFail("", -1, "not registered"));
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (AccountInfo a : accounts) {
            editor.putString(ACC + a.accountType, a.accountName);
        }
        editor.commit();
        post(() -> callback.onSuccess(token, 0));
    }

    /** For tests: the accounts recorded for this install's token. */
    public static List<AccountInfo> getAccounts(Context context) {
        List<AccountInfo> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : XGPushConfig.prefs(context).getAll().entrySet()) {
            if (e.getKey().startsWith(ACC)) {
                list.add(new AccountInfo(Integer.parseInt(e.getKey().substring(ACC.length())), (String) e.getValue()));
            }
        }
        return list;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
