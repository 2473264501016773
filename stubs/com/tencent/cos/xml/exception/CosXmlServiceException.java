package com.tencent.cos.xml.exception;

/** Stand-in for the COS SDK's CosXmlServiceException (the SDK isn't served here): a failure reported by the service. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
