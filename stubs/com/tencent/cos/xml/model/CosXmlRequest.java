package com.tencent.cos.xml.model;

/** Stand-in for the COS SDK's CosXmlRequest (the SDK isn't served here): the bucket and object key of a request. */
public class CosXmlRequest {
    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }
}
