package com.tencent.cos.xml.model;

/** Stand-in for the COS SDK's CosXmlResult (the SDK isn't served here): a finished upload's result. */
public class CosXmlResult {
}
