/*
 * Supplies COS requests with session credentials built from four values fixed at construction. The
 * base provider calls fetchNewCredentials when it needs credentials, and each call returns a new
 * SessionQCloudCredentials from the same id, key, token and expiry, so a new token needs a new
 * provider.
 */
package app.lib.base.net;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/** The app's COS credential provider, fed from the API's temporary token (expiredTime in epoch seconds). */
public class CosCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final String sessionToken;
    private final long expiredTime;

    public CosCredentialProvider(String secretId, String secretKey, String sessionToken, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        return new SessionQCloudCredentials(secretId, secretKey, sessionToken, expiredTime);
    }
}
