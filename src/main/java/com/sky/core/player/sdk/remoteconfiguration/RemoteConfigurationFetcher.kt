/*
 * Declares a fetcher that loads and caches a RemoteConfiguration and hands it back paired with a
 * possibly null RemoteConfigurationException; forceRefetch defaults to false.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException

@Instrumented
interface RemoteConfigurationFetcher {

    /**
     * Gets the Configuration and Exception
     */
    fun getConfigurationResult(): Pair<RemoteConfiguration, RemoteConfigurationException?>

    fun lock()

    fun unlock()

    /**
     * Fetches and caches the configuration.
     */
    fun fetchAndCacheConfiguration(forceRefetch: Boolean = false)

}
