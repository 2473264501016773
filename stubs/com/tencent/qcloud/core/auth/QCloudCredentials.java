package com.tencent.qcloud.core.auth;

/** Stand-in for the COS SDK's QCloudCredentials (the SDK isn't served here): a set of credentials. */
public interface QCloudCredentials {
    String getSecretId();
}
