/*
 * Counts failures per item id and reports whether another retry is allowed. Once an item's count
 * passes the configured maximum, the item is disabled and a coroutine is started. After the
 * configured cooldown, that coroutine forgets the item's state and announces its id on a shared
 * flow. Item states and pending cooldown jobs live in two concurrent maps keyed by item id, and
 * clearAll cancels every job and empties both maps.
 */
package com.galratec.feature.courtsidelive.ui.retry

import app.error2.AppError
import app.provider.Provider2
import appconfig.AppConfig
import com.dortano.core.coroutines.DispatcherProvider
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.Log2
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Default implementation of [RetryManager].
 */
internal class VelletixLiveRetryManagerImpl(
    private val configs: Provider2<AppConfig>,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
) : RetryManager {

    private val itemStates = ConcurrentHashMap<String, ItemRetryState>()
    private val reEnableJobs = ConcurrentHashMap<String, Job>()
    /**
     * With no subscribers, emitted ids are simply dropped; emit suspends only when a slow
     * collector has filled the ten extra buffer slots.
     */
    private val _reEnabledEvents = MutableSharedFlow<String>(extraBufferCapacity = 10)

    override val reEnabledItems: Flow<String> = _reEnabledEvents.asSharedFlow()

    /**
     * Both config values are read once, on first use, so later config changes are not picked up.
     */
    val maxRetries: Int by lazy { configs.get().velletixLive().retry().maxRetries() }
    private val reEnableDelayMs by lazy { configs.get().velletixLive().retry().reEnableDelaySeconds().toDuration(DurationUnit.SECONDS) }

    override fun isDisabled(itemId: String): Boolean {
        val retryCount = itemStates[itemId]?.retryCount ?: 0
        // With maxRetries 3, an item counts as disabled only from its fourth recorded failure
        // until its cooldown removes the state.
        return retryCount > maxRetries
    }

    override fun recordFailure(itemId: String, error: AppError): RetryResult {
        val state = itemStates[itemId] ?: ItemRetryState(itemId = itemId)
        val newCount = state.retryCount + 1

        // Example with maxRetries 3: failures one to three return Retry(1), Retry(2) and Retry(3),
        // and the fourth returns Exhausted. Further failures during the cooldown keep raising the
        // count and restart the cooldown.
        if (newCount > maxRetries) {
            // Exceeded retries, disable item
            val updatedState = state.copy(
                retryCount = newCount,
                isDisabled = true,
                lastError = error
            )
            itemStates[itemId] = updatedState

            Log2.w(tag = "VelletixLive-Retry") {
                "" +
                    "CSL: Max retries exceeded for item $itemId, disabling for ${reEnableDelayMs.inWholeSeconds}s"
            }

            // Schedule re-enable
            scheduleReEnable(itemId)

            return RetryResult.Exhausted
        }

        // Still retrying
        val updatedState = state.copy(
            retryCount = newCount,
            lastError = error
        )
        itemStates[itemId] = updatedState

        Log2.w(tag = "VelletixLive-Retry") {
            "" +
                "CSL: Error for item $itemId - Type: ${error::class.simpleName}, " +
                "Code: ${error.code}, Attempt: $newCount/$maxRetries"
        }

        return RetryResult.Retry(newCount)
    }

    override fun clearAll() {
        // Cancel all pending re-enable jobs
        reEnableJobs.values.forEach { it.cancel() }
        reEnableJobs.clear()

        // Clear states
        itemStates.clear()
        Log2.e(tag = "VelletixLive-Retry") { "CSL: Cleared all retry states" }
    }

    /**
     * Cancelling the earlier job makes the cooldown run from the latest failure, so only one
     * pending re-enable exists per item.
     */
    private fun scheduleReEnable(itemId: String) {
        // Cancel any existing job
        reEnableJobs[itemId]?.cancel()

        val job = scope.launch(dispatcherProvider.main()) {
            delay(reEnableDelayMs)
            // Dropping the state resets the count to zero, giving the item a fresh set of retries
            // before the id is announced.
            itemStates.remove(itemId)
            _reEnabledEvents.emit(itemId)
            reEnableJobs.remove(itemId)
        }

        reEnableJobs[itemId] = job
    }

    companion object
}
