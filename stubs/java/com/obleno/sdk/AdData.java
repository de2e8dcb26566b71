/*
 * Stand-in for the ObleNo ad SDK's ad data (ad service, not served).
 */
package com.obleno.sdk;

public class AdData {

    private final String oblenoContext;
    private final long durationMilliseconds;

    public AdData(String oblenoContext, long durationMilliseconds) {
        this.oblenoContext = oblenoContext;
        this.durationMilliseconds = durationMilliseconds;
    }

    public String getOblenoContext() {
        return oblenoContext;
    }

    public long getDurationMilliseconds() {
        return durationMilliseconds;
    }
}
