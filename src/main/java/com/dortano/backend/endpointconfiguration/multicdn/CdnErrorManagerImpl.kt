package com.dortano.backend.endpointconfiguration.multicdn

import com.dortano.backend.endpointconfiguration.EndpointConfiguration.ConfigKey
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.EndpointKey
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.time.ClockSource
import appconfig.AppConfig.MultiCdnConfig
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Log
import app.report.ErrorReport

/**
 * Implementation of [CdnErrorManager] responsible for tracking CDN errors and switching to fallback CDN
 * when error limits are exceeded within a defined time window.
 * Also schedules a reset to default CDN after a set timeout if no further errors are tracked
 * and the default CDN is ready.
 */
internal class CdnErrorManagerImpl(
    private val endpointEntryTracker: EndpointErrorTracker,
    private val getResetJitter: ResetJitter,
    private val deviceClock: ClockSource,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val isDefaultCdnReady: IsDefaultCdnReady,
    private val multiCdnTelemetry: MultiCdnTelemetry,
) : CdnErrorManager {
    /** Map of error timestamps (in milliseconds) per CDN used to enforce error limits over a time window. */
    private val errorCounts = ConcurrentHashMap<EndpointKey, MutableList<Long>>()

    /** The current coroutine job used to schedule CDN reset after a delay. */
    private var resetJob: Job? = null

    /**
     * Records the current error timestamp for a given CDN and counts the tracked errors inside the error window.
     *
     * @return the number of errors tracked for the CDN within the current error window.
     */
    private fun recordErrorAndCount(
        configuration: MultiCdnConfig,
        cdn: EndpointKey,
    ): Int {
        val now = deviceClock.elapsedRealtime().inWholeMilliseconds
        val windowStart = now - configuration.endpoint.errorWindow.inWholeMilliseconds
        var count = 0
        errorCounts.compute(cdn) { _, list ->
            val mutableList = list ?: mutableListOf()
            mutableList.add(now)
            count =
                mutableList.count { errorTime ->
                    errorTime >= windowStart
                }
            mutableList
        }
        return count
    }

    /**
     * Switches to the next available CDN in the configured list.
     * Clears previous error counts and updates the global endpoint entry tracker.
     */
    private fun switchToNextCdn(
        key: ConfigKey,
        configuration: MultiCdnConfig,
        currentCdn: EndpointKey,
    ) {
        synchronized(this) {
            errorCounts[currentCdn]?.takeIf { it.isNotEmpty() }
                ?.let {
                    val cdns: List<String> = configuration.cdnSettings.cdns
                    val currentCdnIndex = cdns.indexOf(currentCdn.value)
                    val nextCdn = EndpointKey(cdns[(currentCdnIndex + 1) % cdns.size])
                    logMultiCdn(Log, key, "Maximum number of errors reached for $currentCdn global switching to $nextCdn")
                    endpointEntryTracker.setCurrentCdn(nextCdn)
                    errorCounts.clear()
                    multiCdnTelemetry.onBreakerTriggered(currentCdn.value, nextCdn.value)
                }
        }
    }

    /**
     * Starts or restarts a timer to reset the CDN to default after a configured delay,
     * but only if the default CDN is ready; otherwise the timer is restarted.
     */
    private fun restartResetTimer(
        key: ConfigKey,
        configuration: MultiCdnConfig,
    ): Unit = synchronized(this) {
        resetJob?.cancel()
        resetJob =
            scope.launch(dispatcherProvider.main()) {
                val jitter = getResetJitter.getResetJitter(configuration)
                logMultiCdn(Log, key, "Scheduling error reset")
                delay(configuration.endpoint.resetDelay.inWholeMilliseconds + jitter)
                val isReady = isDefaultCdnReady()
                multiCdnTelemetry.onBreakerCheck(isReady)
                if (isReady) {
                    logMultiCdn(Log, key, "No errors found for the reset delay. Resetting global Cdn to default")
                    endpointEntryTracker.resetCdn()
                    errorCounts.clear()
                } else {
                    restartResetTimer(key, configuration)
                }
            }
    }

    override fun trackError(
        configuration: MultiCdnConfig,
        key: ConfigKey,
        cdn: EndpointKey,
    ) {
        if (cdn.value !in configuration.cdnSettings.cdns) {
            Log.i(ErrorReport(), tag = "MultiCdn") { invalidCdnMessage(cdn) }
            return
        }
        restartResetTimer(key, configuration)
        val maxLimit = configuration.endpoint.errorLimit
        val errorsBeforeAction = recordErrorAndCount(configuration, cdn)
        logMultiCdn(Log, key, "Tracking error for $cdn with $errorsBeforeAction errors")
        if (errorsBeforeAction >= maxLimit) {
            switchToNextCdn(key, configuration, cdn)
        }
    }

    private fun invalidCdnMessage(cdn: EndpointKey) = "Invalid CDN being tracked: $cdn"
}
