/*
 * Fixes a PostDataJob to the Persistent job type and the IO thread policy with Void post data, and
 * makes every hook final, so a subclass can only supply the name, group and logger.
 */
package app.jobs2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import jobhost.JobData;
import jobhost.JobDataFactory;
import jobhost.JobHost;
import jobhost.JobResult;
import jobhost.JobResultFactory;
import jobhost.JobType;
import logging.Logger2;
import threading.ThreadPolicy;

import java.util.List;

/**
 * A persistent job on the IO thread policy that does no work of its own and can always run.
 */
@Instrumented
public abstract class PersistentIoJob extends PostDataJob<Void> {

    public PersistentIoJob(@NonNull final String name,
                           @NonNull final List<String> group,
                           @NonNull final Logger2 logger) {
        super(name, group, JobType.Persistent, ThreadPolicy.IO, logger);
    }

    @NonNull
    @Override
    protected final JobResult<Void> execute(@NonNull final JobState params, @NonNull final JobHost hostCallback) {
        // Returns an empty result at once, and being final, no subclass can put work here.
        return JobResultFactory.empty();
    }

    /**
     * Void has no instances, so data is always null here; the empty body also ignores the error
     * and timeout flags.
     */
    @Override
    protected final void onComplete(@NonNull final JobState params, @Nullable final Void data, final boolean jobError, final boolean timedOut) {

    }

    @Override
    protected final void cleanup(@NonNull final JobState params) {

    }

    @NonNull
    @Override
    protected final JobData createData(@NonNull final JobState params) {
        // Supplies empty job data to match the empty result from execute.
        return JobDataFactory.empty();
    }

    @Override
    protected final boolean canRun(@NonNull final JobState params) {
        return true;
    }

}
