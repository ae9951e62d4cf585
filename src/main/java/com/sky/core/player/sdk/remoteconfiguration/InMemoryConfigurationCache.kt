/*
 * Holds the current remote configuration and its latest error in memory, starting from a default
 * configuration parsed from the given stream. fetchAndCacheConfiguration launches a background
 * fetch whose result or error replaces the held pair. While lock is in effect, new pairs wait in a
 * pending slot, and unlock applies the newest one. getConfigurationResult never blocks and always
 * returns a configuration, paired with null or the latest error.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import logging.Logger
import logging.logTag
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.serialization.json.Json

@Instrumented
internal class InMemoryConfigurationCache(
    private val service: RemoteConfigurationService,
    private val defaultConfiguration: InputStream,
    private val coroutineScope: CoroutineScope,
    private val json: Json
) : RemoteConfigurationFetcher {

    private val logTag = logTag()
    private val locked = AtomicBoolean(false)
    private var fetchJob: Job? = null

    /**
     * Parsed eagerly at construction, so the default stream is read once, before any fetch.
     */
    private val configAndFailureRef =
        AtomicReference<Pair<RemoteConfiguration, RemoteConfigurationException?>>(createDefaultConfiguration() to null)

    // Holds the latest result while the cache is locked; applied on unlock.
    private var pendingConfigAndFailure: Pair<RemoteConfiguration, RemoteConfigurationException?>? = null

    private fun createDefaultConfiguration() =
        RemoteConfiguration.parse(
            json,
            defaultConfiguration,
            RemoteConfiguration.Source.DEFAULT
        )

    private fun doFetch(
        forceRefetch: Boolean
    ): Job {
        // Adding a new SupervisorJob replaces the scope's Job, so the fetch is not a child of
        // coroutineScope's job and cancelling that scope does not cancel it; fetchJob is the
        // handle used for cancellation.
        val scope = coroutineScope + SupervisorJob()
        return scope.launch {
            try {
                val result = service.fetchConfiguration(forceRefetch)
                // A null result, as HttpRemoteConfigurationService returns when it has no
                // settings, keeps the current configuration and clears the error.
                if (result == null) {
                    storeConfigAndFailure(configAndFailureRef.get().first to null)
                } else {
                    storeConfigAndFailure(result to null)
                }
            } catch (e: RemoteConfigurationException) {
                val (configuration, _) = configAndFailureRef.get()
                Logger.w(logTag, e, "Remote configuration is bad, retaining previous ${configuration.source} copy")
                storeConfigAndFailure(configuration to e)
            }
        }
    }

    @Synchronized
    private fun storeConfigAndFailure(configAndFailure: Pair<RemoteConfiguration, RemoteConfigurationException?>) {
        // While locked, only the newest result is kept; an earlier pending result is overwritten.
        if (locked.get()) {
            pendingConfigAndFailure = configAndFailure
        } else {
            configAndFailureRef.set(configAndFailure)
        }
    }

    @Synchronized
    override fun fetchAndCacheConfiguration(forceRefetch: Boolean) {
        val (configuration, _) = configAndFailureRef.get()
        // Marking the current copy with ValidationFailedException first means readers see an error
        // until the fetch stores its outcome.
        storeConfigAndFailure(configuration to RemoteConfigurationException.ValidationFailedException(configuration.source))

        if (fetchJob?.isActive == true) {
            // A forced refetch cancels the running job and starts a new one, while a normal
            // request made during a running fetch is ignored.
            if (forceRefetch) {
                fetchJob?.cancel()
                fetchJob = doFetch(true)
            } else {
                Logger.i(logTag, "Fetch already in process, wait for that one to finish before calling again")
            }
        } else {
            fetchJob = doFetch(forceRefetch)
        }
    }

    override fun getConfigurationResult(): Pair<RemoteConfiguration, RemoteConfigurationException?> {
        return configAndFailureRef.get()
    }

    override fun lock() {
        locked.set(true)
    }

    @Synchronized
    override fun unlock() {
        pendingConfigAndFailure?.let { configAndFailureRef.set(it) }
        pendingConfigAndFailure = null
        locked.set(false)
    }
}
