/*
 * Plain holder of WeChat Pay request fields with no checks of its own; in these stubs, WXPay.pay
 * treats a request as complete only when appid, partnerid, prepayId and sign are non-blank.
 */
package com.xgr.wechatpay.wxpay;

import com.xgr.easypay.base.IPayInfo;

/** Stand-in for EasyPay's WXPayInfoImpl (the library isn't served here): WeChat Pay request parameters. */
public class WXPayInfoImpl implements IPayInfo {
    private String timestamp;
    private String sign;
    private String partnerid;
    private String packageValue;
    private String appid;
    private String nonceStr;
    private String prepayId;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
