/*
 * Job with no work of its own that gates on an instant app deeplink. It emits
 * InstantAppDeeplinkReady on successful completion, but only for an instant app with a deeplink
 * available. Its timeout config is unlimited when the task is not such an app, and disabled when
 * deeplinks are off at runtime. It is also unlimited once a pending deeplink is stored or the
 * window has passed. Otherwise it is a fixed wait for the rest of the window.
 */
package deeplink;

import androidx.annotation.NonNull;

import app.jobs2.AbstractJob;
import app.jobs2.JobContract;
import app.jobs2.JobState;
import app.jobs2.TaskNames;
import app.util2.TimeUtils;

import logger.Logger2;

import logging.LoggerProvider;

import job.timeout.DefaultJobTimeoutPolicy;
import job.timeout.FixedJobTimeoutPolicy;
import job.timeout.JobTimeoutConfig;
import job.timeout.JobTimeoutPolicy;

import events.DeeplinkEvent;

public final class InstantAppDeeplinkJob extends AbstractJob {

    @NonNull
    public static final String TASK_NAME = TaskNames.dependencyInstantAppDeeplinkProcessed;

    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", TASK_NAME);

    @NonNull
    public static JobContract create() {
        return new InstantAppDeeplinkJob();
    }

    private InstantAppDeeplinkJob() {
        super(TASK_NAME, LOG);
    }

    @Override
    protected JobTimeoutPolicy getTimeoutPolicy(@NonNull JobState state) {
        return DefaultJobTimeoutPolicy.createUnlimited();
    }

    @Override
    protected void onComplete(@NonNull JobState state, boolean success) {
        // All three conditions must hold; a failed completion or a non-instant task emits nothing.
        if (success && state.task.isDeeplinkAvailable() && state.task.isInstantApp()) {
            state.config.emit(DeeplinkEvent.InstantAppDeeplinkReady);
        }
    }

    @Override
    @NonNull
    protected JobTimeoutConfig getTimeoutConfig(@NonNull JobState state) {
        if (!state.task.isDeeplinkAvailable() || !state.task.isInstantApp()) {
            return FixedJobTimeoutPolicy.createUnlimited();
        }
        if (!state.storage.getRuntime().isDeeplinkEnabled()) {
            return FixedJobTimeoutPolicy.createDisabled();
        }
        // A link has already been persisted
        if (state.storage.getAttribution().getPendingDeeplink() != null) {
            return FixedJobTimeoutPolicy.createUnlimited();
        }
        final long timeoutMillis = state.storage.getRuntime().getSettings().getInstantAppSettings().getTimeoutMillis();
        // The window is measured from the task id, which is added to a millisecond timeout. For
        // example, id 50000 with a 4000 ms timeout ends at 54000 ms.
        final long endTimeMillis = state.task.getId() + timeoutMillis;
        if (TimeUtils.getCurrentTimeMillis() > endTimeMillis) {
            return FixedJobTimeoutPolicy.createUnlimited();
        }
        // Remaining time, for example 1500 ms at 52500 ms. The clock is read again, so the value
        // can be a few millis below the check above.
        return FixedJobTimeoutPolicy.createFixed(endTimeMillis - TimeUtils.getCurrentTimeMillis());
    }
}
