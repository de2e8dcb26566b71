/*
 * Stand-in for the ObleNo ad SDK's logging switches (ad service, not served).
 */
package com.obleno.sdk.debug;

public enum LoggingBehavior {INFORMATIONAL, ERRORS, DEVELOPER_ERRORS, NETWORK_REQUESTS}
