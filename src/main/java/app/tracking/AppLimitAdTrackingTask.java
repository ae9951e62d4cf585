/*
 * Records an app-level limit-ad-tracking choice as a one-shot job in the public API priority
 * group, run on a worker. doWork compares the requested value with the stored setting. When the
 * two differ, it pushes the value into the privacy config, then persists it in settings storage
 * with a last-updated time. The job has no retry policy, and its finish and cancel hooks do
 * nothing.
 */
package app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import task.NoTimeoutPostDataJob;
import app.jobs2.PostJobContract;
import app.jobs2.JobState;
import app.jobs2.TaskNames;
import app.util2.TimeUtils;
import job.JobResult;
import job.JobResults;
import job.JobParameters;
import job.JobType;
import job.RetryPolicies;
import job.RetryPolicy;
import log.Logger2;
import logging.LoggerProvider;
import execution.ExecutionMode;

import java.util.Arrays;

/**
 * Public API priority.
 * One-shot, does not retry.
 */

@Instrumented
public final class AppLimitAdTrackingTask
        extends NoTimeoutPostDataJob<Void>
{
    @NonNull public final static String NAME = TaskNames.jobSetAppLimitAdTracking;
    private final static @NonNull Logger2 LOG = LoggerProvider.getInstance().buildClassLogger("Tracker", NAME);

    public final boolean limitAdTracking;

    /**
     * @param limitAdTracking Limit ad tracking.
     */
    private AppLimitAdTrackingTask(final boolean limitAdTracking)
    {
        super(NAME,
              Arrays.asList(TaskNames.jobGroupPublicApiPriority),
              JobType.OneShot,
              ExecutionMode.Worker,
              LOG);

        this.limitAdTracking = limitAdTracking;
    }

    /**
     * @param limitAdTracking Limit ad tracking.
     * @return The Job API.
     */
    public static @NonNull PostJobContract create(final boolean limitAdTracking)
    {
        // The constructor is private, so callers get instances only through this factory, typed as
        // the job contract.
        return new AppLimitAdTrackingTask(limitAdTracking);
    }

    @Override
    protected @NonNull JobResult<Void> doWork(@NonNull final JobState jobState, @NonNull final JobParameters parameters)
    {
        // If the stored setting already equals the requested value, the job still reports success
        // but leaves config and the last-updated time untouched, so a repeated call does not
        // refresh the timestamp.
        if(jobState.storage.getSettings().getLimitAdTracking() == limitAdTracking) {
            LOG.warn("App Limit Ad Tracking value did not change, ignoring");
            return JobResults.success();
        }

        // Config is updated before storage, and both writes happen only when the value changed.
        jobState.config.getPrivacy().setLimitAdTracking(limitAdTracking);

        jobState.storage.getSettings().setLimitAdTracking(limitAdTracking);
        jobState.storage.getSettings().setLastUpdated(TimeUtils.getCurrentTimeMillis());

        return JobResults.success();
    }

    @Override
    protected void onFinished(@NonNull final JobState jobState,
                              @Nullable final Void result,
                              final boolean isSuccessful,
                              final boolean actionTaken)
    {
    }

    @Override
    protected void onCancelled(@NonNull final JobState jobState)
    {
    }

    @Override
    protected @NonNull RetryPolicy getRetryPolicy(@NonNull final JobState jobState)
    {
        // With no retry policy, a failed run is not repeated.
        return RetryPolicies.none();
    }

    @Override
    protected boolean isRetryable(@NonNull final JobState jobState)
    {
        return false;
    }
}
