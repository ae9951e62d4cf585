/*
 * Immutable bundle of the six collaborators a job receives as its parameters, built only through
 * the static create factory. The parent JobHostParameters gets the task's start time, and every
 * field is a public final reference fixed once at construction.
 */
package app.jobs2;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import config.JobConfig;
import app.jobs.JobHostParameters;
import listener.JobListener;
import metrics.MetricsSink;
import session.SessionStore;
import state.AppStorage;
import app.tracker.TrackerParams;

@Instrumented
public final class JobState extends JobHostParameters {

    @NonNull
    public final AppStorage storage;

    @NonNull
    public final TrackerParams task;

    @NonNull
    public final JobConfig config;

    @NonNull
    public final SessionStore session;

    @NonNull
    public final JobListener listener;

    @NonNull
    public final MetricsSink metrics;

    private JobState(final AppStorage storage,
                     final TrackerParams task,
                     final JobConfig config,
                     final SessionStore session,
                     final JobListener listener,
                     final MetricsSink metrics) {
        // Runs before any field is assigned; a null task fails here with a NullPointerException,
        // since it is dereferenced to read the start time.
        super(task.getStartTime());
        this.storage = storage;
        this.task = task;
        this.config = config;
        this.session = session;
        this.listener = listener;
        this.metrics = metrics;
    }

    @NonNull
    public static JobState create(@NonNull final AppStorage storage,
                                  @NonNull final TrackerParams task,
                                  @NonNull final JobConfig config,
                                  @NonNull final SessionStore session,
                                  @NonNull final JobListener listener,
                                  @NonNull final MetricsSink metrics) {
        // The private constructor makes this the single way to build an instance; @NonNull is not
        // enforced at runtime, so other null arguments are stored as given.
        return new JobState(storage, task, config, session, listener, metrics);
    }
}
