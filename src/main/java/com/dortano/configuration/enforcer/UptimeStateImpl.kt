/*
 * Tracks whether the app has been running longer than a configured maximum uptime. startCounting
 * launches a single coroutine that reads the duration from configs, waits that long and then flips
 * reached. isReached only reads that flag. The AtomicBoolean prevents a second launch. The flag
 * stays false if the duration is zero, the config read throws, or the scope is cancelled before
 * the wait ends.
 */
package com.dortano.configuration.enforcer

import configs.Configs
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Log2

@Instrumented
internal class UptimeStateImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val configs: Configs,
) : UptimeState {

    // Ensure that the coroutine is only started once
    private val started = AtomicBoolean(false)

    /**
     * Starts false and is only ever set to true, never reset.
     */
    private val reached = MutableStateFlow(false)

    override fun startCounting() {
        // compareAndSet(false, true) only succeeds if the current value is false,
        // atomically setting it to true. If it fails, another thread has already set it to true,
        // so we return early.
        if (!started.compareAndSet(false, true)) {
            // Only the first call to startCounting() will pass beyond this point.
            return
        }
        // The timer lives only as long as the injected scope, and delay suspends without blocking
        // the main thread.
        scope.launch(dispatcherProvider.main()) {
            try {
                val timeoutDuration =
                    configs.get().forceLoad()
                        .maximumClientUptimeBeforeForcingLoad()
                // A zero duration disables the feature: the coroutine ends here and reached stays
                // false.
                if (timeoutDuration.isZero) {
                    Log2.debug(
                        tag = "Configuration",
                        message = ::maxUptimeDisabledMessage,
                    )
                    return@launch
                }
                Log2.debug(
                    tag = "Configuration",
                    message = { startingMessage(duration = timeoutDuration) },
                )
                // Delay for the specified timeout duration
                delay(timeoutDuration.toMillis())
                // Example: a configured 2 hours waits 7,200,000 ms, after which isReached returns
                // true.
                reached.update { true }
                Log2.debug(
                    tag = "Configuration",
                    message = ::thresholdReachedMessage,
                )
            } catch (e: Exception) {
                // A cancellation surfaces here as an exception; ensureActive rethrows it so it is
                // not logged as a config failure.
                currentCoroutineContext().ensureActive()
                Log2.warn(
                    e,
                    tag = "Configuration",
                    message = { failedToGetConfigMessage() },
                )
            }
        }
    }

    override fun isReached(): Boolean = reached.value

    private fun maxUptimeDisabledMessage(): String =
        "Maximum uptime is zero. Uptime trigger disabled."

    /**
     * toHours truncates, so a 90-minute duration is logged as 1 hours.
     */
    private fun startingMessage(duration: Duration): String =
        "Starting uptime measurement for ${duration.toHours()} hours"

    private fun thresholdReachedMessage(): String = "Uptime threshold reached"

    private fun failedToGetConfigMessage(): String =
        "Failed to get maximumClientUptimeBeforeForcingLoad from configs"
}
