/*
 * Contract for items resolved in dependency order: an id, dependency ids and an enabled flag, plus
 * hooks that accept a host and receive the computed dependenciesMet result.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

@Instrumented
public interface QueuedTask<JobHostParametersType> {
    void attachHost(@NonNull JobHost<JobHostParametersType> jobHost);

    @NonNull
    List<String> getDependencies();

    @NonNull
    String getId();

    boolean isEnabled();

    void setDependenciesMet(boolean dependenciesMet);
}
