// Stand-in for the Conviva app tracker SDK's Tracker (SDK not served). It keeps the state the
// tracker entry point reads: the app context, whether an event went out in the current remote
// config refresh interval, and which configuration was applied last and from where; and the global
// contexts added under their tags.
package com.conviva.apptracker.internal.tracker;

import android.content.Context;
import com.conviva.apptracker.globalcontexts.GlobalContext;
import com.conviva.apptracker.internal.remoteconfiguration.FetchedConfigurationBundle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class Tracker {
    private final Context context;
    private final AtomicBoolean eventSentInCurrentRefreshInterval = new AtomicBoolean(false);
    private volatile FetchedConfigurationBundle latestConfigApplied;
    private volatile String latestConfigSource;
    private final Map<String, GlobalContext> globalContextGenerators = new HashMap<>();

    public Tracker(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean getIsEventSentInCurrentRefreshInterval() {
        return eventSentInCurrentRefreshInterval.get();
    }

    public void updateIsEventSentInCurrentRefreshInterval(boolean sent) {
        eventSentInCurrentRefreshInterval.set(sent);
    }

    public void updateLatestConfigApplied(FetchedConfigurationBundle bundle, String source) {
        latestConfigApplied = bundle;
        latestConfigSource = source;
    }

    /** Adds the context under the tag; false when the tag is already taken. */
    public boolean addGlobalContext(GlobalContext generator, String tag) {
        synchronized (globalContextGenerators) {
            if (globalContextGenerators.containsKey(tag)) return false;
            globalContextGenerators.put(tag, generator);
            return true;
        }
    }

    /** Removes and returns the context under the tag, null when there is none. */
    public GlobalContext removeGlobalContext(String tag) {
        synchronized (globalContextGenerators) {
            return globalContextGenerators.remove(tag);
        }
    }

    public Set<String> getGlobalContextTags() {
        synchronized (globalContextGenerators) {
            return new HashSet<>(globalContextGenerators.keySet());
        }
    }

    /** Tracks a video-sensor broadcast as a named event; the SDK that would send it is not here. */
    public void trackVideoSensorEvent(String eventName, Map<String, Object> payload) {
    }
}
