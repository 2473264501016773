package com.tencent.cos.xml;

import android.content.Context;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/** Stand-in for the COS SDK's CosXmlService (the SDK isn't served here): holds the context and credential provider the upload tasks use. */
public class CosXmlService {
    public final Context context;
    public final QCloudCredentialProvider credentialProvider;

    /**
     * The config is ignored, unlike the real service.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.credentialProvider = credentialProvider;
    }
}
