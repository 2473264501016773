package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import apiserver.ApiStubServer;


/**
 * Stand-in for IM's manager (the SDK needs native code and servers): logs the local user into the
 * process-wide in-memory cloud. A sig is valid when it is the lowercase hex SHA-256 of
 * ("stub-secret:" + userId), the rule of the stand-in API server. Callbacks come on the main looper.
 */
public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    /**
     * Here no initSDK call is needed and the sig is checked locally; the SDK needs initSDK first
     * and checks the sig with its servers.
     */
    public void login(String userId, String userSig, V2TIMCallback callback) {
        boolean ok = userId != null && !userId.isEmpty() && ApiStubServer.userSig(userId).equals(userSig);
        if (ok) {
            loginUser = userId;
        }
        done(callback, ok ? 0 : 70001, "userSig invalid");
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        done(callback, 0, null);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public V2TIMSignalingManager getSignalingManager() {
        return V2TIMSignalingManager.instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Posts onSuccess for code 0, else onError(code, msg). */
    static void done(V2TIMCallback callback, int code, String msg) {
        if (callback != null) {
            post(() -> {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, msg);
                }
            });
        }
    }
}
