/* STAND-IN for the Adobe Mobile SDK's log levels (see MobileCore). */
package com.adobe.marketing.mobile;

/**
 * Only two of the SDK's levels; the SDK also has WARNING and VERBOSE.
 */
public enum LoggingMode {
    ERROR,
    DEBUG
}
