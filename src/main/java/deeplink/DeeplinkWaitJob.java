/*
 * Job with no work of its own whose timeout config is derived from session and queue state. It is
 * unlimited when the session is disabled or the retry window has already passed. It is disabled
 * while the queue holds entries. Otherwise it is a fixed wait for whatever is left of the window.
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

public final class DeeplinkWaitJob extends AbstractJob {

    @NonNull
    public static final String TASK_NAME = TaskNames.dependencyClickTrackingWait;

    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", TASK_NAME);

    @NonNull
    public static JobContract create() {
        return new DeeplinkWaitJob();
    }

    private DeeplinkWaitJob() {
        super(TASK_NAME, LOG);
    }

    @Override
    protected JobTimeoutPolicy getTimeoutPolicy(@NonNull JobState state) {
        return DefaultJobTimeoutPolicy.createUnlimited();
    }

    @Override
    @NonNull
    protected JobTimeoutConfig getTimeoutConfig(@NonNull JobState state) {
        if (state.session.isDisabled()) {
            return FixedJobTimeoutPolicy.createUnlimited();
        }
        if (state.storage.getQueue().size() > 0) {
            return FixedJobTimeoutPolicy.createDisabled();
        }
        // The window ends at the queue start plus the retry delay. For example, a start of 10000
        // ms with a 3000 ms delay ends at 13000 ms.
        final long endTimeMillis = state.storage.getQueue().getStartMillis() + state.storage.getRuntime().getSettings().getRequestSettings().getRetryDelayMillis();
        if (TimeUtils.getCurrentTimeMillis() > endTimeMillis) {
            return FixedJobTimeoutPolicy.createUnlimited();
        }
        // Remaining time: at 11500 ms with an end of 13000 ms this is a fixed 1500 ms. The clock
        // is read again here, so the value can be slightly lower than at the check above.
        return FixedJobTimeoutPolicy.createFixed(endTimeMillis - TimeUtils.getCurrentTimeMillis());
    }
}
