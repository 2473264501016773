package com.xgr.easypay.base;

/** Stand-in for EasyPay's IPayInfo (the library isn't served here): marks a payment's parameters. */
public interface IPayInfo {
}
