/*
 * Adds jobs and providers and triggers start and recompute. In JobManager, anything added before
 * start is stored and applied when start runs.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import job.timeout.JobHostParamsProvider;

import scheduling.Job;

@Instrumented
public interface JobQueue<JobHostParametersType> {
    void addJob(@NonNull Job<JobHostParametersType> job);

    void addTask(@NonNull JobHostParamsProvider<JobHostParametersType> jobHostParamsProvider);

    void start();

    void update();
}
