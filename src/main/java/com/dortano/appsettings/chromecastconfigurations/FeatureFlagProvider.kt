package com.dortano.appsettings.chromecastconfigurations

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Implementations return a plain Boolean, so callers never see whether a flag was actually set
 * anywhere.
 */
@Instrumented
internal interface FeatureFlagProvider {
    /**
     * Checks if a feature flag enabled or not.
     */
    fun isEnabled(feature: AdPosition): Boolean
}
