package com.xgr.alipay.alipay;

import android.app.Activity;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

/** Stand-in for EasyPay's AliPay strategy (the library isn't served here): checks the order and answers through EasyPay's test setting (unpaid by default). */
public class AliPay implements IPayStrategy<AlipayInfoImpl> {
    @Override
    public void pay(Activity activity, AlipayInfoImpl payInfo, IPayCallback callback) {
        String order = payInfo == null ? null : payInfo.getOrderInfo();
        EasyPay.answer(order != null && !order.trim().isEmpty(), callback);
    }
}
