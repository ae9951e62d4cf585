// Stand-in for the Conviva app tracker SDK's ConvivaTimerManager (SDK not served): schedules
// ConvivaTimerTasks on one shared scheduler thread.
package com.conviva.apptracker.internal.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class ConvivaTimerManager {
    private static ScheduledExecutorService scheduler;
    private static final Map<ConvivaTimerTask, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    private ConvivaTimerManager() {
    }

    private static synchronized ScheduledExecutorService scheduler() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "CV_Timer");
                thread.setDaemon(true);
                return thread;
            });
        }
        return scheduler;
    }

    public static void scheduleWithFixedDelay(ConvivaTimerTask task) {
        if (task == null) return;
        scheduled.put(task, scheduler().scheduleWithFixedDelay(task.task, task.initialDelay, task.delay, task.unit));
    }

    public static void stopTimer(ConvivaTimerTask task) {
        if (task == null) return;
        ScheduledFuture<?> future = scheduled.remove(task);
        if (future != null) future.cancel(false);
    }

    public static synchronized void shutdown() {
        for (ScheduledFuture<?> future : scheduled.values()) future.cancel(false);
        scheduled.clear();
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }
}
