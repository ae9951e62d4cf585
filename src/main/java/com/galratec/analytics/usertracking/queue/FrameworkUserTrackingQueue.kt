/*
 * Buffers user-tracking callbacks from framework components until tracking starts, then runs them
 * on the main dispatcher. Requirements are suspend lambdas that run in order before the start
 * block. Attributes and actions wait in bounded queues until then. A collector launched in init
 * listens on a conflated wake channel. Once the started flag is set, each wake drains attributes
 * first and then actions. Requirements added after start are run right away in a new coroutine.
 */
package com.galratec.analytics.usertracking.queue

import com.dortano.core.coroutines.DispatcherProvider
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch
import logging.Log2

/**
 * Queue of actions called from framework components.
 *
 * This queue is in charge of pre-processing actions, and flushing them when tracking is started.
 *
 * Requirements, start and flushing run on [DispatcherProvider.main].
 */
internal class FrameworkUserTrackingQueue(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
) {
    /**
     * Set only after the requirements and the start block have finished, so any wake that arrives
     * before then flushes nothing.
     */
    private val started = AtomicBoolean(false)

    // Requirements run before start, or right away when added after start().
    private val requirements: ConcurrentLinkedQueue<suspend () -> Unit> = ConcurrentLinkedQueue()

    // Attributes added before start().
    private val attributes: ConcurrentLinkedQueue<() -> Unit> = ConcurrentLinkedQueue()

    // Actions, plus attributes added after start().
    private val actions: ConcurrentLinkedQueue<() -> Unit> = ConcurrentLinkedQueue()
    /**
     * Conflated, so several trySend calls between flushes collapse into one wake. Nothing is lost
     * because each flush drains whole queues, and trySend never suspends the caller.
     */
    private val wakeChannel = Channel<Unit>(Channel.CONFLATED)

    init {
        // Flushes pending attributes and actions each time the channel is woken once started.
        scope.launch(dispatcherProvider.main()) {
            wakeChannel.receiveAsFlow().buffer().collect(FlushCollector())
        }
    }

    private inner class FlushCollector : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            if (started.get()) {
                flushAfterStart()
            }
        }
    }

    /**
     * At MAX_QUEUE_SIZE the head is removed before the caller adds its entry. For example, 250
     * queued, poll leaves 249, and add brings it back to 250.
     */
    private fun <T> ConcurrentLinkedQueue<T>.dropOldestIfFull(queueName: String) {
        if (this.size >= MAX_QUEUE_SIZE) {
            this.poll()
            Log2.d(tag = "FrameworkUserTrackingQueue") { queueFullMessage(queueName) }
        }
    }

    private fun queueFullMessage(queueName: String): String {
        return "$queueName queue full, dropping oldest"
    }

    private fun alreadyStartedMessage(): String {
        return "Framework was already started but a new Requirement was added - this should not happen"
    }

    /**
     * Attributes are drained before actions, so attributes queued before start take effect before
     * any queued action runs.
     */
    private fun flushAfterStart() {
        while (!attributes.isEmpty()) {
            attributes.remove().invoke()
        }

        while (!actions.isEmpty()) {
            actions.remove().invoke()
        }
    }

    /**
     * A failing requirement is logged and the loop moves on to the next one. ensureActive rethrows
     * if this coroutine was cancelled, because catching Exception would otherwise swallow
     * cancellation.
     */
    private suspend fun runRequirements() {
        while (requirements.isNotEmpty()) {
            try {
                requirements.remove().invoke()
            } catch (e: Exception) {
                Log2.error(e, "FrameworkUserTrackingQueue") { requirementFailedMessage() }
                currentCoroutineContext().ensureActive()
            }
        }
    }

    private fun requirementFailedMessage(): String {
        return "Requirement failed"
    }

    fun addRequirement(requirement: suspend () -> Unit) {
        requirements.dropOldestIfFull(queueName = "Requirements")
        requirements.add(requirement)
        if (started.get()) {
            Log2.d(tag = "FrameworkUserTrackingQueue") { alreadyStartedMessage() }
            scope.launch(dispatcherProvider.main()) {
                runRequirements()
            }
        }
    }

    fun addAction(action: () -> Unit) {
        actions.dropOldestIfFull(queueName = "Actions")
        actions.add(action)
        wakeChannel.trySend(Unit)
    }

    fun addAttribute(attributeAction: () -> Unit) {
        // After start, attributes go into the actions queue, so they keep their order relative to
        // actions.
        if (started.get()) {
            actions.dropOldestIfFull(queueName = "Attributes")
            actions.add(attributeAction)
        } else {
            attributes.dropOldestIfFull(queueName = "Attributes")
            attributes.add(attributeAction)
        }

        wakeChannel.trySend(Unit)
    }

    /**
     * The started check runs inside the main-dispatcher coroutine, so a later call returns early
     * once an earlier one has set the flag. The final wake flushes everything queued before start.
     */
    fun start(block: () -> Unit) {
        scope.launch(dispatcherProvider.main()) {
            if (started.get()) {
                return@launch
            }
            runRequirements()
            block()
            started.set(true)
            wakeChannel.trySend(Unit)
        }
    }

    private companion object {
        const val MAX_QUEUE_SIZE = 250
    }
}
