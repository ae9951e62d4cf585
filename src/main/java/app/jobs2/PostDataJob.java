/*
 * Adapts PostDataHost to this package's jobs by fixing its parameter type to JobState and tying it
 * to PostJobContract, while leaving the post-data type open to subclasses.
 */
package app.jobs2;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import jobhost.JobType;
import jobhost.PostDataHost;
import logging.Logger2;
import threading.ThreadPolicy;

import java.util.List;

@Instrumented
public abstract class PostDataJob<JobHostPostDataType> extends PostDataHost<JobState, JobHostPostDataType> implements PostJobContract {

    public PostDataJob(@NonNull final String name,
                       @NonNull final List<String> group,
                       @NonNull final JobType type,
                       @NonNull final ThreadPolicy className,
                       @NonNull final Logger2 logger) {
        // Forwards each argument unchanged but inserts a fixed second argument, so subclasses
        // cannot choose it.
        super(name, "", group, type, className, logger);
    }
}
