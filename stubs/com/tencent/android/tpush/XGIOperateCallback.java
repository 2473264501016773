package com.tencent.android.tpush;

/** Stand-in for TPNS's XGIOperateCallback (the push SDK isn't served here): a push operation's outcome. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
