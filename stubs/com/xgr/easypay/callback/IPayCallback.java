package com.xgr.easypay.callback;

/** Stand-in for EasyPay's IPayCallback (the library isn't served here): a payment's outcome. */
public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
