package com.sky.core.player.sdk.thumbnails

import logging.Logger
import logging.createLogTag as logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Limits requests based on the provided [concurrentRequestLimit]: once that many requests are held,
 * the oldest one is removed and cancelled.
 */
internal class ConcurrencyLimitedRequestCache<K, V>(
    private val concurrentRequestLimit: Int,
    asyncScope: CoroutineScope,
    closeAction: () -> Unit,
) : CloseableRequestCache<K, V>(asyncScope, closeAction) {
    override val logTag = logTag()

    override fun onBeforeRequest(requests: LinkedHashMap<K, Deferred<V?>>) {
        Logger.d(logTag) { "Request size ${requests.size}" }
        // Eviction happens only at exactly the limit: with a limit of 3, the third request removes
        // the oldest, leaving two.
        if (requests.size == concurrentRequestLimit) {
            val key = requests.keys.first() // takes the oldest request
            // The removed Deferred is cancelled, so anyone awaiting it gets a
            // CancellationException rather than a bitmap.
            requests.remove(key)?.also { deferred ->
                deferred.cancel()
                Logger.d(logTag) { "Request removed, key $key" }
            }
        }
    }
}
