package com.tencent.imsdk.v2;

/** Stand-in for IM's result callback (the SDK isn't available here); called on the main looper. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
