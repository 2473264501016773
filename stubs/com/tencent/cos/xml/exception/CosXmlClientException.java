package com.tencent.cos.xml.exception;

/** Stand-in for the COS SDK's CosXmlClientException (the SDK isn't served here): a client-side upload failure. */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
