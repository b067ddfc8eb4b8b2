/* STAND-IN for the Adobe Mobile SDK's Signal extension (see MobileCore): registration only. */
package com.adobe.marketing.mobile;

public final class Signal {
    private Signal() {
    }

    public static void registerExtension() {
    }
}
