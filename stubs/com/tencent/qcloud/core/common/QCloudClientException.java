package com.tencent.qcloud.core.common;

/** Stand-in for the COS SDK's QCloudClientException (the SDK isn't served here): a client-side failure. */
public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
