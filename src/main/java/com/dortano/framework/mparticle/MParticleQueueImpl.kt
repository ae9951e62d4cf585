package com.dortano.framework.mparticle

import com.dortano.core.coroutines.DispatcherProvider
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Log2

public class MParticleQueueImpl(
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider
) : MParticleQueue {

    private val mutex = Mutex()

    /**
     * Starts as Uninitialized, so events logged before any setState call are queued.
     */
    private val state = MutableStateFlow<MParticleUserState>(MParticleUserState.Uninitialized)

    /**
     * Events waiting for the user to be identified, limited to
     * a small amount.
     *
     * See [logEvent] for more info.
     */
    private val pendingEvents: LinkedList<suspend () -> Unit> = LinkedList()

    /**
     * Flushes the queue each time the state becomes ReadyToLogEvents. StateFlow skips repeated
     * equal values, so setting Ready twice flushes only once.
     */
    init {
        state
            .filter { it == MParticleUserState.ReadyToLogEvents }
            .onEach {
                logQueuedEvents()
            }
            .flowOn(dispatcherProvider.main())
            .launchIn(scope)
    }

    /**
     * Any state may follow any other; this method enforces no ordering.
     */
    public override fun setState(state: MParticleUserState) {
        this.state.value = state
    }

    public override suspend fun logEvent(action: suspend () -> Unit) {
        // Reads a snapshot of the state. A change right after this read is handled by the flush
        // collector, not by this call.
        when (val state = state.value) {

            // If the SDK considers itself ready, execute the action immediately
            MParticleUserState.ReadyToLogEvents -> {
                // Holding the mutex makes this wait while a flush is running, so a new event
                // cannot run ahead of queued ones.
                mutex.withLock {
                    if (!pendingEvents.isNullOrEmpty()) {

                        /**
                         * Add the pending event to the chain of pending events. This ensures
                         * order is maintained.
                         *
                         * Queued events are flushed immediately when state changes, so
                         * no deadlock here.
                         */
                        pendingEvents.add(action)
                    } else {
                        // Runs while the mutex is held, so actions never run concurrently with
                        // each other or with a flush.
                        action()
                    }
                }
            }

            /**
             * If the user isn't known yet, queue up a small amount of events
             * until the user has been identified.
             *
             * When the queue exceeds that amount, all following events
             * will be dropped.
             */
            MParticleUserState.Uninitialized,
            MParticleUserState.IdentifyingUser -> {
                // The size is checked before taking the lock. With "<= 20", up to 21 events can be
                // queued (sizes 0 through 20 each admit one more); later events are dropped
                // silently.
                if (pendingEvents.size <= 20) {
                    mutex.withLock {
                        pendingEvents.add(action)
                    }
                }
                // Makes this branch yield Unit so the when stays an expression.
                Unit
            }

            /**
             * If we couldn't identify the user, we can't log any events.
             */
            MParticleUserState.FailedToIdentifyUser -> {
                // The event is not kept, so events logged after a failure are lost even if
                // identification later succeeds.
                Log2.info(tag = "mParticle") { failureMessage() }
            }
        }.exhaustive
    }

    /**
     * Drains under the same mutex as logEvent, so FIFO order holds across the flush.
     */
    private suspend fun logQueuedEvents() = mutex.withLock {
        while (pendingEvents.isNotEmpty()) {
            // Each action is awaited before the next one is taken, so a slow or failing action
            // delays or stops the rest of the drain.
            pendingEvents.pollFirst()?.invoke()
        }
    }

    private fun failureMessage(): String = "Failed logging MParticle Event due to user identification failure"
}
