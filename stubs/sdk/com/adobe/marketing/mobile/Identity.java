/* STAND-IN for the Adobe Mobile SDK's Identity extension (see MobileCore). */
package com.adobe.marketing.mobile;

import java.util.UUID;

public final class Identity {
    private static final String EXPERIENCE_CLOUD_ID = UUID.randomUUID().toString();

    private Identity() {
    }

    public static void registerExtension() {
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(EXPERIENCE_CLOUD_ID);
    }
}
