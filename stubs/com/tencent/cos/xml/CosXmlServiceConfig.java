package com.tencent.cos.xml;

/** Stand-in for the COS SDK's CosXmlServiceConfig (the SDK isn't served here): takes region and scheme; the stand-in stores locally and needs neither. */
public class CosXmlServiceConfig {
    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
