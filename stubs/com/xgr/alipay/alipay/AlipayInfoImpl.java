package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayInfo;

/** Stand-in for EasyPay's AlipayInfoImpl (the library isn't served here): the signed Alipay order string. */
public class AlipayInfoImpl implements IPayInfo {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
