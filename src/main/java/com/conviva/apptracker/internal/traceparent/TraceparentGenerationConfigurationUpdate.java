/*
 * Layers pending changes over a source traceparent configuration: enabled and the target URL set
 * come from sourceConfig until their matching updated flag is set, after which the locally stored
 * value wins.
 */
package com.conviva.apptracker.internal.traceparent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.configuration.TraceparentGenerationConfiguration;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public class TraceparentGenerationConfigurationUpdate extends TraceparentGenerationConfiguration {
    public boolean enabledUpdated = false;
    public boolean targetUrlsUpdated = false;
    /**
     * @noinspection NullableProblems
     */
    @Nullable
    public TraceparentGenerationConfiguration sourceConfig = null; //default value

    @Override
    public boolean getEnabled() {
        // Example: with sourceConfig set and enabledUpdated false, the source's enabled is
        // returned even if the local field differs; a null sourceConfig falls back to the local
        // field.
        if (sourceConfig != null && !enabledUpdated) {
            return sourceConfig.enabled;
        }
        return enabled;
    }

    /**
     * @noinspection NullableProblems
     */
    @NonNull
    public Set<String> getTargetUrlsList() {
        if(sourceConfig != null && !targetUrlsUpdated){
            return sourceConfig.targetUrl;
        }
        return targetUrl;
    }
}
