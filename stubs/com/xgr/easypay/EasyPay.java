package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

/** Stand-in for EasyPay (the library isn't served here): hands a payment to its strategy; no payment service is reachable, so it reports "not paid" unless a test sets otherwise. */
public final class EasyPay {
    private static volatile boolean paid;

    private EasyPay() {
    }

    public static <T extends IPayInfo> void pay(IPayStrategy<T> payWay, Activity activity, T payInfo, IPayCallback callback) {
        payWay.pay(activity, payInfo, callback);
    }

    /** For tests only: whether strategies report a complete payment as paid (default false). */
    public static void setPaidForTest(boolean paid) {
        EasyPay.paid = paid;
    }

    /** Shared by the strategies: posts the answer for a payment to the main looper. */
    public static void answer(boolean complete, IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!complete) {
                callback.failed(-1, "支付参数错误");
            } else if (paid) {
                callback.success();
            } else {
                callback.failed(-2, "未支付");
            }
        });
    }
}
