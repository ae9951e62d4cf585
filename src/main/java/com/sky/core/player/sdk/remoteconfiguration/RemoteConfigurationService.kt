package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Implementations return a RemoteConfiguration directly, so a call with forceRefetch set may block
 * until the fetch completes.
 */
@Instrumented
internal interface RemoteConfigurationService {
    /**
     * @param forceRefetch Should the configuration try to retrieve / refresh the configuration immediately
     */
    fun fetchConfiguration(forceRefetch: Boolean): RemoteConfiguration?
}
