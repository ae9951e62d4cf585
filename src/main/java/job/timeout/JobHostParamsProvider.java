/*
 * Marker interface that adds nothing to QueuedTask beyond passing on its type parameter.
 */
package job.timeout;

import app.jobs.QueuedTask;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface JobHostParamsProvider<JobHostParametersType> extends QueuedTask<JobHostParametersType> {}
