package com.tencent.qcloud.core.auth;

/** Stand-in for the COS SDK's QCloudLifecycleCredentials (the SDK isn't served here): credentials that expire. */
public interface QCloudLifecycleCredentials extends QCloudCredentials {
    boolean isValid();
}
