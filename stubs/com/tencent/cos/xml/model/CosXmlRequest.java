package com.tencent.cos.xml.model;

/** Stand-in for the COS SDK's CosXmlRequest (the SDK isn't served here): the object key of a request. */
public class CosXmlRequest {
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }
}
