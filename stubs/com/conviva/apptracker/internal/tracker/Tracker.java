// Stand-in for the Conviva app tracker SDK's Tracker (SDK not served). It keeps the state the
// tracker entry point reads: the app context, whether an event went out in the current remote
// config refresh interval, and which configuration was applied last and from where.
package com.conviva.apptracker.internal.tracker;

import android.content.Context;
import com.conviva.apptracker.internal.remoteconfiguration.FetchedConfigurationBundle;
import java.util.concurrent.atomic.AtomicBoolean;

public class Tracker {
    private final Context context;
    private final AtomicBoolean eventSentInCurrentRefreshInterval = new AtomicBoolean(false);
    private volatile FetchedConfigurationBundle latestConfigApplied;
    private volatile String latestConfigSource;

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
}
