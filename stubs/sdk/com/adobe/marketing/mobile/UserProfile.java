/* STAND-IN for the Adobe Mobile SDK's UserProfile extension (see MobileCore): registration only. */
package com.adobe.marketing.mobile;

public final class UserProfile {
    private UserProfile() {
    }

    public static void registerExtension() {
    }
}
