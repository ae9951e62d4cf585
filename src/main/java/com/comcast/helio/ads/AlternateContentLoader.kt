/*
 * Waits for the first signals-extraction event, then loads ad breaks in a coroutine and passes
 * them to the scheduling callback. The listener subscribes at construction. The coroutine scope
 * runs on the main dispatcher under a supervisor job, so one failed child does not cancel the
 * others. unsubscribe removes the listener and cancels loads still running.
 */
package com.comcast.helio.ads

import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.SignalsExtractionCompletedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Loads ad breaks once, after the first SignalsExtractionCompletedEvent (the in-band signals are extracted), and passes them to
 * scheduleReplacementContent.
 */
class AlternateContentLoader(
    asyncAltContentProvider: AsyncAltContentProvider,
    private val eventSubscriptionManager: EventSubscriptionManager,
    scheduleReplacementContent: (List<AdBreak>) -> Unit
) {
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main.plus(job))

    /**
     * Kept in a field so that the same lambda instance can be given to unsubscribe.
     */
    private val signalListener = { record: SignalsExtractionCompletedEvent ->
        loadAndReplace(
            asyncAltContentProvider = asyncAltContentProvider,
            scheduleReplacementContent = scheduleReplacementContent,
            record = record
        )
    }

    init {
        eventSubscriptionManager.subscribeOnce(SignalsExtractionCompletedEvent::class.java, signalListener)
    }

    private fun loadAndReplace(
        asyncAltContentProvider: AsyncAltContentProvider,
        scheduleReplacementContent: (List<AdBreak>) -> Unit,
        record: SignalsExtractionCompletedEvent
    ) {
        // The callback runs on the main dispatcher once loadAdBreaks returns.
        scope.launch {
            val adBreaks = asyncAltContentProvider.loadAdBreaks()
            scheduleReplacementContent(adBreaks)
        }
    }

    fun unsubscribe() {
        eventSubscriptionManager.unsubscribe(SignalsExtractionCompletedEvent::class.java, signalListener)
        // Only the children are cancelled; the job itself stays active.
        job.cancelChildren()
    }
}
