/*
 * Stand-in for the ObleNo ad SDK's metadata item (ad service, not served): one key and value.
 */
package com.obleno.sdk;

public class MetadataItem {

    public final String key;
    public final String value;

    public MetadataItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
