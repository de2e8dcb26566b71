/*
 * Holds the token response as Gson reads it. expiresMs is transient, so Gson never fills it, and
 * it stays 0 until setExpiresMs is called.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

/**
 * The API token of users/token: {"data":{"token":"...","expires_at":"2026-12-16T10:00:00+00:00"}}.
 * UserTokenFeed turns expires_at into milliseconds with setExpiresMs.
 */
public class Token {

    public TokenData data;

    public String getTokenStr() {
        return data == null ? null : data.token;
    }

    /**
     * The expiry in milliseconds since the epoch, 0 when unknown.
     */
    public Long getTokenExpiry() {
        // Returns 0 both when there is no data and before setExpiresMs is called, so 0 means
        // unknown either way.
        return data == null ? 0L : data.expiresMs;
    }

    public static class TokenData {
        public String token;

        @SerializedName("expires_at")
        public String expiresDateStr;

        private transient long expiresMs;

        public void setExpiresMs(long expiresMs) {
            this.expiresMs = expiresMs;
        }
    }
}
