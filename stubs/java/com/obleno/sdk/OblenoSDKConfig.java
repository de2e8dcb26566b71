/*
 * Stand-in for the ObleNo ad SDK's configuration (ad service, not served): holds the consent value only.
 */
package com.obleno.sdk;

public class OblenoSDKConfig {

    public enum GDPRConsent {GRANTED, DENIED}

    public GDPRConsent gdprConsentValue = GDPRConsent.DENIED;
}
