// Stand-in for the New Relic agent's ApplicationStateMonitor, which no registry here serves.
// Counts started activities so that the app can tell whether it is in the foreground.
package com.newrelic.agent.android.background;

import java.util.concurrent.atomic.AtomicInteger;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private final AtomicInteger started = new AtomicInteger();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
        started.incrementAndGet();
    }

    public void activityStopped() {
        started.updateAndGet(n -> n > 0 ? n - 1 : 0);
    }

    public boolean getForeground() {
        return started.get() > 0;
    }
}
