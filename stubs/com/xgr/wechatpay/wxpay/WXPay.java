package com.xgr.wechatpay.wxpay;

import android.app.Activity;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

/** Stand-in for EasyPay's WXPay strategy (the library isn't served here): checks the request and answers through EasyPay's test setting (unpaid by default). */
public class WXPay implements IPayStrategy<WXPayInfoImpl> {
    private static final WXPay INSTANCE = new WXPay();

    private WXPay() {
    }

    public static WXPay getInstance() {
        return INSTANCE;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpl payInfo, IPayCallback callback) {
        EasyPay.answer(payInfo != null && filled(payInfo.getAppid()) && filled(payInfo.getPartnerid())
                && filled(payInfo.getPrepayId()) && filled(payInfo.getSign()), callback);
    }

    private static boolean filled(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
