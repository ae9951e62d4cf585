// Stand-in for the Conviva app tracker SDK's ConvivaTimerTask (SDK not served): a named task run
// after an initial delay and then repeatedly with a fixed delay.
package com.conviva.apptracker.internal.utils;

import java.util.concurrent.TimeUnit;

public class ConvivaTimerTask {
    final String name;
    final long initialDelay;
    final long delay;
    final TimeUnit unit;
    final Runnable task;

    public ConvivaTimerTask(String name, long initialDelay, long delay, TimeUnit unit, Runnable task) {
        this.name = name;
        this.initialDelay = initialDelay;
        this.delay = delay;
        this.unit = unit;
        this.task = task;
    }
}
