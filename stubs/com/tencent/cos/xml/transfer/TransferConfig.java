package com.tencent.cos.xml.transfer;

/** Stand-in for the COS SDK's TransferConfig (the SDK isn't served here): transfer settings (defaults only). */
public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
