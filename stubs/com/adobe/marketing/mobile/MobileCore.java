// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.MobileCore (SDK not served).
// Accepts the set-up calls and keeps what it was given; nothing is configured or sent remotely.
// registerExtensions completes at once, calling back as the SDK does when registration ends.
package com.adobe.marketing.mobile;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;

public final class MobileCore {
    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static String appId;
    private static final List<Class<? extends Extension>> registered = new ArrayList<>();
    private static MobilePrivacyStatus privacyStatus;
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

    public static void registerExtensions(List<Class<? extends Extension>> extensions, AdobeCallback<?> completionCallback) {
        synchronized (registered) {
            for (Class<? extends Extension> extension : extensions) {
                if (!registered.contains(extension)) {
                    registered.add(extension);
                }
            }
        }
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }

    public static void setPrivacyStatus(MobilePrivacyStatus status) {
        privacyStatus = status;
    }

    /** Marks the lifecycle session as running; no lifecycle data is collected or sent. */
    public static void lifecycleStart(java.util.Map<String, String> additionalContextData) {
        lifecycleRunning = true;
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
    }

    /** Analytics hits are dropped: there is no Adobe server in this build. */
    public static void trackAction(String action, java.util.Map<String, String> contextData) {
    }

    public static void trackState(String state, java.util.Map<String, String> contextData) {
    }
}
