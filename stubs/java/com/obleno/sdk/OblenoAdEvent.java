/*
 * Stand-in for the ObleNo ad SDK's ad event (ad service, not served); the stand-in SDK never raises one.
 */
package com.obleno.sdk;

public class OblenoAdEvent {

    public interface AdEventListener {
        void onAdEvent(OblenoAdEvent oblenoAdEvent);
    }

    private final String type;
    private final AdData adData;

    public OblenoAdEvent(String type, AdData adData) {
        this.type = type;
        this.adData = adData;
    }

    public String getType() {
        return type;
    }

    public AdData getAdData() {
        return adData;
    }
}
