/*
 * Schedules a one-shot delayed flush of an emitter and tracks whether that flush is still pending,
 * so start requests made while one is pending do nothing. An atomic flag records the pending
 * state, and a generation counter tags each scheduled task. A finished task clears the flag only
 * if no newer task has replaced it. Cancelling stops the scheduled task through the timer manager
 * and clears the flag.
 */
package com.conviva.apptracker.internal.emitter;

import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.internal.utils.ConvivaTimerManager;
import com.conviva.apptracker.internal.utils.ConvivaTimerTask;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@Instrumented
@SuppressWarnings("DuplicatedCode")
public class EventBatchingTimer {
    private static final String TAG = "EventBatchingTimer";
    private final AtomicBoolean isEventBatchingTimerRunning = new AtomicBoolean(false);
    private ConvivaTimerTask eventBatchingTimerTask;
    private final AtomicInteger timerGeneration = new AtomicInteger(0);

    /**
     * Stops the task but leaves the flag set, for use inside startTimer after that method has
     * already claimed the flag.
     */
    private void cancelTimerWithoutChangingFlag() {
        ConvivaTimerManager.stopTimer(eventBatchingTimerTask);
        eventBatchingTimerTask = null;
    }

    public void cancelTimer() {
        cancelTimerWithoutChangingFlag();
        isEventBatchingTimerRunning.set(false);
        Logger.d(TAG, "Timer cancelled.");
    }

    public void cancelTimerIfRunning() {
        boolean _isEventBatchingTimerRunning = isEventBatchingTimerRunning();
        if (_isEventBatchingTimerRunning) {
            cancelTimer();
        }
    }

    public boolean isEventBatchingTimerRunning() {
        return isEventBatchingTimerRunning.get();
    }

    public void startTimer(Emitter emitter) {
        if(emitter==null){
            Logger.d(TAG, "emitter is null!!");
            return;
        }
        // nextInt(6) yields 0 to 5 seconds of jitter; with a batching interval of 30, the delay
        // falls between 30 and 35 seconds.
        int jitterTime = ThreadLocalRandom.current().nextInt(6);
        int scheduleDelayTime = emitter.getBatchingInterval() + jitterTime;
        startTimer(scheduleDelayTime, () -> emitter.flush(1));
        Logger.d(TAG, "Start the timer. The task will execute in " + scheduleDelayTime + " seconds.");
    }

    public void startTimerIfNotRunning(Emitter emitter) {
        boolean _isRunning = isEventBatchingTimerRunning();
        if (!_isRunning) {
            startTimer(emitter);
        }
    }

    void startTimer(int delaySeconds, Runnable runnable) {
        // compareAndSet lets only one caller win when several start at once; the others return
        // without scheduling anything.
        if (isEventBatchingTimerRunning.compareAndSet(false, true)) {
            // Any leftover task is stopped first, and a new generation number is taken, so an
            // older task's finally block sees a mismatch and leaves the flag alone.
            cancelTimerWithoutChangingFlag();
            final int generation = timerGeneration.incrementAndGet();
            eventBatchingTimerTask = ConvivaTimerManager.schedule(TAG, delaySeconds, TimeUnit.SECONDS, () -> {
                try {
                    runnable.run();
                    Logger.d(TAG, "Batching timer executed.");
                } catch (Exception x) {
                    Logger.e(TAG, "Exception startTimer callback:: " + x.getLocalizedMessage());
                } finally {
                    // Runs even if the flush throws, so the flag is reset and the next startTimer
                    // call can schedule again, unless a newer task has been scheduled meanwhile.
                    if (timerGeneration.get() == generation) {
                        cancelTimer();
                    }
                }
            });
        }
    }
}
