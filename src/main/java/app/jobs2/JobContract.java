/*
 * Interface that fixes JobHostParamsProvider's parameter type to JobState.
 */
package app.jobs2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import job.timeout.JobHostParamsProvider;

@Instrumented
public interface JobContract extends JobHostParamsProvider<JobState> {
}
