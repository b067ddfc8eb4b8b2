/*
 * STAND-IN for the Adobe Mobile SDK's Analytics extension (see MobileCore): the tracking
 * identifier is one id made on this device; nothing is sent.
 */
package com.adobe.marketing.mobile;

import java.util.UUID;

public final class Analytics {
    private static final String TRACKING_IDENTIFIER = UUID.randomUUID().toString();
    private static String visitorIdentifier;
    private static boolean registered;

    private Analytics() {
    }

    public static void registerExtension() {
        registered = true;
    }

    /**
     * Only stores the identifier, which nothing here reads; the SDK attaches it to the Analytics
     * hits it sends.
     */
    public static void setVisitorIdentifier(String identifier) {
        visitorIdentifier = identifier;
    }

    public static void getTrackingIdentifier(AdobeCallbackWithError<String> callback) {
        if (registered) {
            callback.call(TRACKING_IDENTIFIER);
        } else {
            callback.fail(AdobeError.EXTENSION_NOT_INITIALIZED);
        }
    }
}
