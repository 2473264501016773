package com.tencent.cos.xml.model;

/** Stand-in for the COS SDK's CosXmlResult (the SDK isn't served here): where an uploaded object can be read. */
public class CosXmlResult {
    public String accessUrl;
}
