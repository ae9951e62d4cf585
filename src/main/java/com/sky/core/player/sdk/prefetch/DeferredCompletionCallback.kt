package com.sky.core.player.sdk.prefetch

/**
 * Receives the outcome of a prefetch once it is known: the prefetched item being ready, the
 * prefetch completing, or its failure.
 */
fun interface DeferredCompletionCallback {
    fun onComplete(result: PrefetchState)
}
