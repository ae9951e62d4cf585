/*
 * Interface that binds the generic Job type to JobState as its parameter type.
 */
package app.jobs2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import jobhost.Job;

@Instrumented
public interface PostJobContract extends Job<JobState> {
}
