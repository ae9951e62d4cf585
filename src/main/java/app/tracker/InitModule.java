/*
 * Defines a job named TaskNames.dependencyRateLimit. Its timeout policy is always unlimited, and
 * its timeout config is chosen from the metrics carried in the job state.
 */
package app.tracker;

import androidx.annotation.NonNull;

import app.jobs2.AbstractJob;
import app.jobs2.JobContract;
import app.jobs2.JobState;
import app.jobs2.TaskNames;
import log.Logger2;
import logging.LoggerProvider;
import job.timeout.DefaultJobTimeoutPolicy;
import job.timeout.FixedJobTimeoutPolicy;
import job.timeout.JobTimeoutConfig;
import job.timeout.JobTimeoutPolicy;
import settings.MetricsInfo;

@SuppressWarnings("all")
public final class InitModule extends AbstractJob
{

    @NonNull
    public static final String NAME = TaskNames.dependencyRateLimit;
    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", NAME);

    @NonNull
    public static JobContract create()
    {
        return new InitModule();
    }

    private InitModule()
    {
        super(NAME, LOG);
    }

    @Override
    protected JobTimeoutPolicy getTimeoutPolicy(@NonNull final JobState jobState)
    {
        return DefaultJobTimeoutPolicy.createUnlimited();
    }

    @NonNull
    @Override
    protected JobTimeoutConfig getTimeoutConfig(@NonNull final JobState jobState)
    {
        // Unlimited metrics return before the timeout info is read. Otherwise an unlimited timeout
        // info gives unlimited, and an enabled one gives a fixed timeout of its millis, so 5000
        // becomes a 5000 ms limit. Anything else gives a disabled config.
        if (jobState.metrics.isUnlimited()) {
            return FixedJobTimeoutPolicy.createUnlimited();
        }
        final MetricsInfo timeoutInfo = jobState.metrics.getTimeoutInfo();
        if (timeoutInfo.isUnlimited()) {
            return FixedJobTimeoutPolicy.createUnlimited();
        } else if (timeoutInfo.isEnabled()) {
            return FixedJobTimeoutPolicy.createFixed(timeoutInfo.getTimeoutMillis());
        }
        return FixedJobTimeoutPolicy.createDisabled();
    }
}
