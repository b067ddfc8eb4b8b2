/*
 * STAND-IN for the Adobe Mobile SDK's MobileCore (no registry serves the SDK): the members the app
 * calls, recording what is tracked in memory and sending nothing. Written from the app's calls.
 */
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobileCore {
    /** Each tracked action or state: "action:NAME" or "state:NAME", with its data. */
    public static final List<Map.Entry<String, Map<String, String>>> TRACKED = Collections.synchronizedList(new ArrayList<>());

    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static String appId;
    private static boolean lifecycleRunning;

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static void configureWithAppID(String id) {
        appId = id;
    }

    /** Starts the registered extensions; the callback runs at once. */
    public static void start(AdobeCallback<Object> callback) {
        if (callback != null) {
            callback.call(null);
        }
    }

    /**
     * Only sets the flag; additionalContextData is dropped, where the SDK sends it with the
     * lifecycle data.
     */
    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        // A null contextData throws NullPointerException in this copy, while the SDK accepts null.
        TRACKED.add(new java.util.AbstractMap.SimpleEntry<>("action:" + action, new HashMap<>(contextData)));
    }

    public static void trackState(String state, Map<String, String> contextData) {
        TRACKED.add(new java.util.AbstractMap.SimpleEntry<>("state:" + state, new HashMap<>(contextData)));
    }

    public static boolean isLifecycleRunning() {
        return lifecycleRunning;
    }
}
