package com.tencent.qcloud.core.auth;

/** Stand-in for the COS SDK's SessionQCloudCredentials (the SDK isn't served here): temporary credentials, valid until expiredTime (epoch seconds). */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final long expiredTime;

    /**
     * Here secretKey and token are dropped; the SDK keeps them to sign requests.
     */
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long expiredTime) {
        this.secretId = secretId;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}
