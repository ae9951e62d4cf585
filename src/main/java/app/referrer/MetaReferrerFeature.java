/*
 * Defines a persistent job on the IO task queue that reads install referrer data from sources set
 * in remote config. It saves the result into install state and tracking data points. The
 * constructor passes the job name, a list of the init and group-sleep task names, the job type,
 * the queue and the logger. shouldSkip decides whether the work is wanted, fetchReferrer produces
 * a result, and onReferrerResult stores it and dispatches MetaReferrerCompleted.
 */
package app.referrer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.config.remote.SourceConfig;

import consent.ConsentType;

import job.JobParameters;
import job.JobResult;
import job.JobResults;
import job.JobType;
import job.RetryPolicies;
import job.RetryPolicy;

import app.jobs2.JobState;
import app.jobs2.PostDataJob;
import app.jobs2.PostJobContract;
import app.jobs2.TaskNames;

import log.Logger2;
import logging.LoggerProvider;

import java.util.Arrays;

import events.TrackingEvent;

import reader.ReferrerReader;

@Instrumented
public final class MetaReferrerFeature extends PostDataJob<ReferrerResult> {
    @NonNull public static final String FEATURE_NAME = TaskNames.jobMetaReferrer;

    private static final Logger2 LOG = LoggerProvider.get().withTag("Tracker", FEATURE_NAME);

    /**
     * Private, so instances come from create, which returns them typed as PostJobContract.
     */
    private MetaReferrerFeature() {
        super(FEATURE_NAME,
                Arrays.asList(
                        TaskNames.jobInit,
                        TaskNames.jobGroupSleep
                ),
                JobType.Persistent,
                tasks.TaskQueue.IO,
                LOG);
    }

    @NonNull
    public static PostJobContract create() {
        return new MetaReferrerFeature();
    }

    @Override
    @NonNull
    protected JobResult<ReferrerResult> fetchReferrer(@NonNull final JobState state, @NonNull final JobParameters parameters) {
        final SourceConfig sourceConfig = state.storage.getRemoteConfig().getSettings().getMetaReferrer();
        final ReferrerResult result;
        // Any Throwable from the reader, errors included, is logged and replaced by
        // ReferrerDefaults.defaultResult(). Both branches therefore return data, never a failure
        // result.
        try {
            result = ReferrerReader.read(state.task.getContext(), sourceConfig.getSources(), sourceConfig.getAppId());
        } catch (Throwable t) {
            LOG.error("Unable to read the referrer: " + t.getMessage());
            return JobResults.withData(ReferrerDefaults.defaultResult());
        }

        return JobResults.withData(result);
    }

    @Override
    protected void onReferrerResult(@NonNull final JobState state, @Nullable final ReferrerResult result, final boolean fromRetry, final boolean wasError) {
        // Stores and announces the result only when fromRetry is true and a result is present. In
        // every other case nothing is saved and no event is dispatched.
        if (fromRetry && result != null) {
            state.storage.getInstallState().setMetaReferrer(result);
            state.config.getDataPoints().setMetaReferrer(result);
            state.config.dispatchEvent(TrackingEvent.MetaReferrerCompleted);
        }
    }

    @Override
    protected void onReset(@NonNull final JobState state) {
        // Do nothing
    }

    @Override
    @NonNull
    protected RetryPolicy getRetryPolicy(@NonNull final JobState state) {
        return RetryPolicies.defaultPolicy();
    }

    /**
     * Returns true, meaning skip, in three cases: the remote setting is disabled, Install consent
     * for meta_referrer is not given, or a stored result already reports isUsed. A stored result
     * that is not used does not cause a skip.
     */
    @Override
    protected boolean shouldSkip(@NonNull final JobState state) {
        if (!state.storage.getRemoteConfig().getSettings().getMetaReferrer().isEnabled()) {
            return true;
        }

        if (!state.config.isAllowed(ConsentType.Install, "meta_referrer")) {
            return true;
        }

        final ReferrerResult result = state.storage.getInstallState().getMetaReferrer();
        return result != null && result.isUsed();
    }
}
