// Stand-in for the Conviva app tracker SDK's ServiceProvider (SDK not served): one tracker namespace
// with its Tracker and TrackerController. Without the SDK no events are collected or sent: the
// controller answers its namespace and the configured values, reports itself not tracking, and every
// other call does nothing (getters of controllers answer such do-nothing controllers in turn).
package com.conviva.apptracker.internal.tracker;

import android.content.Context;
import com.conviva.apptracker.configuration.Configuration;
import com.conviva.apptracker.controller.TrackerController;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ServiceProvider {
    /**
     * A fixed text where the SDK's TrackerController.getVersion reports the tracker library's
     * version.
     */
    private static final String VERSION = "unavailable";

    private final String namespace;
    private final String endpoint;
    private final String appName;
    private final Tracker tracker;
    private final List<Configuration> configurations;
    private final TrackerController trackerController;
    private volatile boolean shutDown;

    public ServiceProvider(Context context, String namespace, String endpoint, String appName,
                           List<Configuration> configurations) {
        this.namespace = namespace;
        this.endpoint = endpoint;
        this.appName = appName;
        this.tracker = new Tracker(context);
        this.configurations = new ArrayList<>(configurations);
        this.trackerController = inert(TrackerController.class);
    }

    public String getNamespace() {
        return namespace;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public TrackerController getTrackerController() {
        return trackerController;
    }

    public synchronized void update(List<Configuration> newConfigurations) {
        configurations.clear();
        configurations.addAll(newConfigurations);
    }

    public void shutdown() {
        shutDown = true;
    }

    @SuppressWarnings("unchecked")
    private <T> T inert(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            switch (method.getName()) {
                case "getNamespace":
                    return namespace;
                case "getVersion":
                    return VERSION;
                case "getAppId":
                    return appName;
                case "getEndpoint":
                    return endpoint;
                case "toString":
                    return "ConvivaTracker(" + namespace + ", inactive)";
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    break;
            }
            if (result == boolean.class) return false;
            if (result == int.class) return 0;
            if (result == long.class) return 0L;
            if (result == double.class) return 0.0;
            if (result == float.class) return 0f;
            if (result.isInterface() && result.getName().startsWith("com.conviva.")) return inert(result);
            return null;
        });
    }
}
