/*
 * Detects when this app's own process is listed as not responding and posts an ANR event for it.
 * register gets or creates the single instance and schedules a task that polls ActivityManager for
 * processes in an error state every two seconds. A matching NOT_RESPONDING entry whose short
 * message has not been seen yet is recorded and sent through NotificationCenter from a background
 * executor. deRegister turns tracking off, cancels the timer and drops the instance, so a later
 * register builds a fresh one.
 */
package com.conviva.apptracker.internal.tracker;

import android.app.ActivityManager;

import com.conviva.apptracker.event.SelfDescribing;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.utils.ConvivaTimerManager;
import com.conviva.apptracker.internal.utils.ConvivaTimerTask;
import com.conviva.apptracker.internal.utils.NotificationCenter;
import com.conviva.apptracker.internal.utils.Util;
import com.conviva.apptracker.payload.SelfDescribingJson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ANR Detector
 **/

@Instrumented
public final class ANRDetector {
    private static final String TAG = ANRDetector.class.getSimpleName();
    /**
     * Subtracted from the detection time to give the event start time; detection at 100000 ms
     * gives st = 95000.
     */
    public static final int THRESHOLD_TO_ANR = 5000;
    private boolean anrTrackingEnabled;
    ConvivaTimerTask timerTask;
    private static final int PROCESSES_IN_ERROR_STATE_POLLING_INTERVAL_SEC = 2;
    /**
     * Captured once per instance; error entries for any other pid are ignored.
     */
    private final int myPid = android.os.Process.myPid();
    private static final AtomicReference<ANRDetector> sInstance = new AtomicReference<>();

    private ANRDetector() {
        // do nothing
    }

    /**
     * A failure while stopping is only logged, so start can still go on to schedule a new task.
     */
    private void cancelTimerIfRunning() {
        try {
            ConvivaTimerManager.stopTimer(timerTask);
            timerTask = null;
        } catch (Exception e) {
            Logger.e(TAG, "ErrorMessage: " + e.getMessage());
        }
    }

    private void checkAndReportANR(Set<String> infoShortMsgStaticSet, ActivityManager activityManager) {
        List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = activityManager.getProcessesInErrorState();
        // A null list means no process is in an error state, so the seen-message set is emptied
        // and the same hang message can be reported again after recovery.
        if (processesInErrorState != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            for (ActivityManager.ProcessErrorStateInfo info : processesInErrorState) {
                if (this.myPid == info.pid && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    // Deduplicates by shortMsg, so a hang that stays listed across polls is sent
                    // once, not every two seconds.
                    if (!infoShortMsgStaticSet.contains(info.shortMsg)) {
                        infoShortMsgStaticSet.add(info.shortMsg);
                        sendANREvent(currentTimeMillis, info.shortMsg);
                    }
                }
            }
        } else {
            infoShortMsgStaticSet.clear();
        }
    }

    public static void deRegister() {
        if (sInstance.get() != null) {
            // Null is passed because disabling never touches the ActivityManager.
            sInstance.get().setTrackingEnabled(null, false);
            sInstance.set(null);
        }
    }

    public static ANRDetector getInstance() {
        if (sInstance.get() == null) {
            synchronized (ANRDetector.class) {
                sInstance.set(new ANRDetector());
            }
        }
        return sInstance.get();
    }

    public static void register(ActivityManager activityManager) {
        getInstance().setTrackingEnabled(activityManager, true);
    }

    private void sendANREvent(final long currentTimeMillis, final String reason) {
        // Checked again here so that detections arriving after tracking was turned off are
        // dropped.
        if (anrTrackingEnabled) {
            Executor.executeSingleThreadExecutor("sendANREndEvent", () -> {
                HashMap<String, Object> map = new HashMap<>();
                Util.addToMap("st", currentTimeMillis - THRESHOLD_TO_ANR, map);
                Util.addToMap("reason", reason, map);
                SelfDescribing trackTraceparentStatus = new SelfDescribing(new SelfDescribingJson("cv/ans/1-0-0", map));
                Map<String, Object> data = new HashMap<>();
                data.put("event", trackTraceparentStatus);
                NotificationCenter.postNotification("ConvivaANRReporting", data);
            });
        }
    }

    private void setTrackingEnabled(ActivityManager activityManager, boolean enabled) {
        anrTrackingEnabled = enabled;
        if (enabled) {
            start(activityManager);
        } else {
            stop();
        }
    }

    private void start(ActivityManager activityManager) {
        // Cancels any earlier task first, so calling register again replaces this instance's
        // polling timer instead of adding another one.
        cancelTimerIfRunning();
        timerTask = new ConvivaTimerTask("ANRDetector", PROCESSES_IN_ERROR_STATE_POLLING_INTERVAL_SEC,
                TimeUnit.SECONDS, new ANRDetectorTask(activityManager));
        ConvivaTimerManager.scheduleWithFixedDelay(timerTask);

    }

    private void stop() {
        anrTrackingEnabled = false;
        cancelTimerIfRunning();
    }

    @Instrumented
    private class ANRDetectorTask implements Runnable {
        /**
         * Belongs to one task, so each start begins with an empty set and earlier messages can be
         * reported again.
         */
        final Set<String> infoShortMsgSet = Collections.synchronizedSet(new HashSet<>());
        private final ActivityManager activityManager;

        ANRDetectorTask(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }

        @Override
        public void run() {
            // Exceptions are caught and logged so a failing poll does not propagate out of the
            // timer callback.
            try {
                if (activityManager != null) {
                    checkAndReportANR(infoShortMsgSet, activityManager);
                } else {
                    Logger.e(TAG, "ErrorMessage: ActivityManager is null");
                }
            } catch (Exception e) {
                Logger.e(TAG, "ErrorMessage: " + e.getMessage(), e);
            }
        }

    }



}
