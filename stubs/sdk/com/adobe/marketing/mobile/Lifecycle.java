/* STAND-IN for the Adobe Mobile SDK's Lifecycle extension (see MobileCore): registration only. */
package com.adobe.marketing.mobile;

public final class Lifecycle {
    private Lifecycle() {
    }

    public static void registerExtension() {
    }
}
