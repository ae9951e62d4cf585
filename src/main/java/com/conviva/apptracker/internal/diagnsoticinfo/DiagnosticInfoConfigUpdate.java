/*
 * Answers diagnostic info settings from a linked source configuration when one is set, and
 * otherwise falls back to the inherited DiagnosticInfoConfiguration values.
 */
package com.conviva.apptracker.internal.diagnsoticinfo;

import androidx.annotation.Nullable;

import com.conviva.apptracker.configuration.DiagnosticInfoConfiguration;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DiagnosticInfoConfigUpdate extends DiagnosticInfoConfiguration {
    /**
     * Once set, both getters read from it; setting it back to null restores the inherited values.
     */
    @Nullable
    public DiagnosticInfoConfiguration sourceConfig;

    @Override
    public boolean isEnabled() {
        if (sourceConfig == null) {
            return super.isEnabled();
        }
        return sourceConfig.isEnabled();
    }

    @Override
    public int getLimitPerMinute() {
        if (sourceConfig == null) {
            return super.getLimitPerMinute();
        }
        return sourceConfig.getLimitPerMinute();
    }
}
