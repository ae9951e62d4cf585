/*
 * Declares a cache that fetches remote configuration and returns it paired with any fetch failure.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException

interface ConfigurationCache {
    /**
     * forceRefetch defaults to false.
     */
    fun fetchAndCacheConfiguration(forceRefetch: Boolean = false)
    fun getConfigAndFailure(): Pair<RemoteConfiguration, RemoteConfigurationException?>
    fun lock()
    fun unlock()
}
