/*
 * Base class for timeout-managed jobs that binds the generic TimeoutJobHost to JobState parameters
 * and to JobContract.
 */
package app.jobs2;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import logging.Logger2;
import timeout.TimeoutJobHost;

@Instrumented
public abstract class AbstractJob extends TimeoutJobHost<JobState> implements JobContract {

    public AbstractJob(@NonNull final String name, @NonNull final Logger2 logger) {
        super(name, logger);
    }

}
