/*
 * Reads the custom event settings from a linked source configuration when one is set, and
 * otherwise from the fields this object inherits.
 */
package com.conviva.apptracker.internal.customevent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.configuration.CustomEventConfiguration;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public class CustomEventConfigurationUpdate extends CustomEventConfiguration {
    /**
     * When non-null, both getters here read from this object instead of the inherited fields.
     */
    @Nullable
    public CustomEventConfiguration sourceConfig;

    public boolean isCustomEventTrackingEnabled() {
        if (sourceConfig == null) {
            return this.enabled;
        }
        return sourceConfig.enabled;
    }

    @Override
    @NonNull
    public Set<String> getCustomEventBlockList() {
        if (sourceConfig == null) {
            return this.blocklist;
        }
        return sourceConfig.blocklist;
    }
}
