/*
 * Drives VelletixLiveRetryManagerImpl with maxRetries 2 and a 30 second re-enable delay on a
 * dispatcher whose delays end only when the test calls fire, so a cooldown ends at a chosen point
 * instead of after real time. Each test collects reEnabledItems on an unconfined scope to see
 * which items come back, records failures, checks isDisabled, and at the end cancels the collector
 * and the manager's scope.
 */
package com.galratec.feature.courtsidelive.ui.retry

import app.error2.AppError
import app.provider.Provider2
import appconfig.AppConfig
import com.dortano.core.coroutines.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Velletix Live retries: an item is retried up to maxRetries times, then disabled until its cooldown ends. */
class VelletixLiveRetryManagerImplTest {

    /** Runs coroutines in place and holds every delay until [fire]. */
    @OptIn(InternalCoroutinesApi::class)
    private class ManualTimers : CoroutineDispatcher(), Delay {
        /**
         * Each delayed continuation waits here until fire; the requested delay length is ignored.
         */
        private val pending = mutableListOf<CancellableContinuation<Unit>>()
        /**
         * No dispatch is needed, so every resume runs on the calling thread at once.
         */
        override fun isDispatchNeeded(context: CoroutineContext) = false
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            pending += continuation
        }
        /**
         * The list is copied and cleared first, so a delay scheduled while resuming waits for the
         * next fire; continuations cancelled in the meantime are skipped.
         */
        fun fire() = pending.toList().also { pending.clear() }.forEach { if (it.isActive) it.resume(Unit) }
    }

    private val timers = ManualTimers()
    private val scope = CoroutineScope(timers)
    private val dispatchers = object : DispatcherProvider {
        override fun main() = timers
        override fun io() = timers
        override fun default() = timers
    }
    private val config = AppConfig(velletixLive = AppConfig.VelletixLive(retry = AppConfig.VelletixLive.Retry(maxRetries = 2, reEnableDelaySeconds = 30)))
    private val manager = VelletixLiveRetryManagerImpl(object : Provider2<AppConfig> { override fun get() = config }, scope, dispatchers)
    private val error = AppError.HttpError("503")

    @Test
    fun itemIsDisabledAfterMaxRetriesAndReEnabledAfterCooldown() {
        val reEnabled = mutableListOf<String>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { manager.reEnabledItems.collect { reEnabled += it } }

        // With maxRetries 2, the first two failures of "a" give Retry(1) and Retry(2) and it stays
        // enabled.
        assertEquals(RetryResult.Retry(1), manager.recordFailure("a", error))
        assertEquals(RetryResult.Retry(2), manager.recordFailure("a", error))
        assertFalse(manager.isDisabled("a"))
        // The third failure goes past the limit: Exhausted, and "a" is now disabled.
        assertEquals(RetryResult.Exhausted, manager.recordFailure("a", error))
        assertTrue(manager.isDisabled("a"))
        // Counts are per item.
        assertEquals(RetryResult.Retry(1), manager.recordFailure("b", error))

        // One fire ends the cooldown started by the third failure; "b" never reached the limit, so
        // only "a" is reported.
        timers.fire()
        assertEquals(listOf("a"), reEnabled)
        assertFalse(manager.isDisabled("a"))
        // A re-enabled item starts again with a full set of retries.
        assertEquals(RetryResult.Retry(1), manager.recordFailure("a", error))
        collector.cancel()
        scope.cancel()
    }

    @Test
    fun clearAllForgetsCountsAndCancelsPendingReEnables() {
        val reEnabled = mutableListOf<String>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { manager.reEnabledItems.collect { reEnabled += it } }
        repeat(3) { manager.recordFailure("a", error) }
        assertTrue(manager.isDisabled("a"))

        // After clearAll, firing the timers must report nothing, so the cooldown from the third
        // failure no longer re-enables "a".
        manager.clearAll()
        assertFalse(manager.isDisabled("a"))
        timers.fire()
        assertEquals(emptyList<String>(), reEnabled)
        collector.cancel()
        scope.cancel()
    }
}
