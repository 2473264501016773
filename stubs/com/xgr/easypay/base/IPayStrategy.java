package com.xgr.easypay.base;

import android.app.Activity;
import com.xgr.easypay.callback.IPayCallback;

/** Stand-in for EasyPay's IPayStrategy (the library isn't served here): one way to pay. */
public interface IPayStrategy<T extends IPayInfo> {
    void pay(Activity activity, T payInfo, IPayCallback callback);
}
