/*
 * Bundles a task manager, a set of shared parameters and a scheduler into one immutable holder,
 * which JobManager passes to each job and task it attaches.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import scheduling.JobScheduler;

@Instrumented
public final class JobHost<JobHostParametersType> {

    @NonNull
    public final TaskManagerApi taskManager;

    @NonNull
    public final JobHostParametersType parameters;

    /**
     * JobManager sets this to itself when it builds its host.
     */
    @NonNull
    public final JobScheduler<JobHostParametersType> scheduler;

    public JobHost(@NonNull TaskManagerApi taskManagerApi, @NonNull JobHostParametersType parameters, @NonNull JobScheduler<JobHostParametersType> jobScheduler) {
        this.taskManager = taskManagerApi;
        this.parameters = parameters;
        this.scheduler = jobScheduler;
    }
}
