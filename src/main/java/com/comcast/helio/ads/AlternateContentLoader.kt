package com.comcast.helio.ads

import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.TileRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.a3_2
import kotlinx.coroutines.h1_2
import kotlinx.coroutines.launch

/**
 * Loads ad breaks once, after the first TileRecord event, and passes them to
 * scheduleReplacementContent.
 */
class AlternateContentLoader(
    asyncAltContentProvider: AsyncAltContentProvider,
    private val eventSubscriptionManager: EventSubscriptionManager,
    scheduleReplacementContent: (List<AdBreak>) -> Unit
) {
    private val job = a3_2.b(null, 1, null)
    private val scope = CoroutineScope(h1_2.a().plus(job))

    /**
     * Kept in a field so unsubscribe can pass the same instance that was subscribed.
     */
    private val signalListener = { record: TileRecord ->
        loadAndReplace(
            asyncAltContentProvider = asyncAltContentProvider,
            scheduleReplacementContent = scheduleReplacementContent,
            record = record
        )
    }

    init {
        // subscribeOnce means at most one load, however many records arrive.
        eventSubscriptionManager.subscribeOnce(TileRecord::class.java, signalListener)
    }

    private fun loadAndReplace(
        asyncAltContentProvider: AsyncAltContentProvider,
        scheduleReplacementContent: (List<AdBreak>) -> Unit,
        record: TileRecord
    ) {
        // Loading suspends off the caller, and the callback runs on whatever context scope gives
        // it.
        scope.launch {
            val adBreaks = asyncAltContentProvider.loadAdBreaks()
            scheduleReplacementContent(adBreaks)
        }
    }

    /**
     * Removes the listener if the event has not yet fired.
     */
    fun unsubscribe() {
        eventSubscriptionManager.unsubscribe(TileRecord::class.java, signalListener)
    }
}
