/*
 * Holds one set of temporary storage credentials and their expiry, as parsed from the API's reply.
 * It has getters only, so its fields are filled during parsing.
 */
package com.elranix.lib_base.data.bean;

/**
 * Temporary cloud-storage credentials issued by the API, valid until expiredTime (seconds since
 * the epoch).
 */
public class TcTempToken {
    private Credentials credentials;
    /**
     * In seconds, so compare it with System.currentTimeMillis() / 1000, not with milliseconds.
     */
    private long expiredTime;

    public Credentials getCredentials() {
        return credentials;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * The secret ID, secret key and session token form one credential set and are used together.
     */
    public static class Credentials {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }
}
