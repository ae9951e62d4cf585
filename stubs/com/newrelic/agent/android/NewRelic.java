// Stand-in for the New Relic agent's entry point, which no registry here serves. Nothing is sent
// anywhere: the stand-in keeps the agent's state (enabled features, session attributes, the user
// id, limits) in memory and accepts recordings only once the agent was started and the feature
// that a recording needs is on, as the agent does.
package com.newrelic.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NewRelic {
    private static final Set<FeatureFlag> FEATURES = Collections.synchronizedSet(EnumSet.of(
            FeatureFlag.HttpResponseBodyCapture, FeatureFlag.CrashReporting, FeatureFlag.AnalyticsEvents,
            FeatureFlag.InteractionTracing, FeatureFlag.DefaultInteractions, FeatureFlag.NetworkRequests,
            FeatureFlag.NetworkErrorRequests, FeatureFlag.HandledExceptions, FeatureFlag.DistributedTracing,
            FeatureFlag.AppStartMetrics));
    private static final Map<String, Object> ATTRIBUTES = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<String> TRACKED_HEADERS = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean started;
    private static volatile String userId;
    private static volatile int maxOfflineStorageSizeMb;
    private static volatile int maxEventBufferTimeSeconds;

    private final String applicationToken;
    private int logLevel;
    private boolean loggingEnabled = true;

    private NewRelic(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static NewRelic withApplicationToken(String applicationToken) {
        return new NewRelic(applicationToken);
    }

    /**
     * The level is stored but read nowhere here, so unlike in the agent it changes no log output.
     */
    public NewRelic withLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public NewRelic withLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
        return this;
    }

    /**
     * The context is not read and no collection begins: the agent begins collecting data with the
     * given context, while this stub only checks the token and sets the started flag.
     */
    public void start(Context context) {
        if (applicationToken == null || applicationToken.isEmpty()) {
            throw new IllegalArgumentException("application token is missing");
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void enableFeature(FeatureFlag feature) {
        FEATURES.add(feature);
    }

    public static void disableFeature(FeatureFlag feature) {
        FEATURES.remove(feature);
    }

    public static boolean isFeatureEnabled(FeatureFlag feature) {
        return FEATURES.contains(feature);
    }

    public static boolean setAttribute(String name, String value) {
        return putAttribute(name, value);
    }

    public static boolean setAttribute(String name, double value) {
        return putAttribute(name, value);
    }

    public static boolean setAttribute(String name, boolean value) {
        return putAttribute(name, value);
    }

    private static boolean putAttribute(String name, Object value) {
        if (name == null || name.isEmpty() || value == null) return false;
        ATTRIBUTES.put(name, value);
        return true;
    }

    public static boolean removeAttribute(String name) {
        return ATTRIBUTES.remove(name) != null;
    }

    public static Map<String, Object> getAttributes() {
        synchronized (ATTRIBUTES) {
            return new HashMap<>(ATTRIBUTES);
        }
    }

    public static boolean setUserId(String id) {
        userId = id;
        return true;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setMaxOfflineStorageSize(int megabytes) {
        maxOfflineStorageSizeMb = megabytes;
    }

    public static void setMaxEventBufferTime(int seconds) {
        maxEventBufferTimeSeconds = seconds;
    }

    public static boolean addHTTPHeadersTrackingFor(List<String> headers) {
        if (headers == null) return false;
        TRACKED_HEADERS.addAll(headers);
        return true;
    }

    /**
     * Only the started flag, the AnalyticsEvents feature and the event type decide the result; the
     * name and attributes are dropped, where the agent records them with the event.
     */
    public static boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> attributes) {
        return started && FEATURES.contains(FeatureFlag.AnalyticsEvents) && eventType != null && !eventType.isEmpty();
    }

    public static boolean recordCustomEvent(String eventType, Map<String, Object> attributes) {
        return recordCustomEvent(eventType, null, attributes);
    }

    public static boolean recordBreadcrumb(String name) {
        return recordBreadcrumb(name, null);
    }

    public static boolean recordBreadcrumb(String name, Map<String, Object> attributes) {
        return started && FEATURES.contains(FeatureFlag.AnalyticsEvents) && name != null;
    }

    public static boolean recordHandledException(Exception exception) {
        return recordHandledException((Throwable) exception, null);
    }

    public static boolean recordHandledException(Exception exception, Map<String, Object> attributes) {
        return recordHandledException((Throwable) exception, attributes);
    }

    public static boolean recordHandledException(Throwable throwable, Map<String, Object> attributes) {
        return started && FEATURES.contains(FeatureFlag.HandledExceptions) && throwable != null;
    }
}
