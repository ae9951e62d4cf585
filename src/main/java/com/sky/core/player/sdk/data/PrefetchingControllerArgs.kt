/*
 * Carries what a prefetching controller needs for one session item; the event listener defaults to
 * null, so callers may leave it out.
 */
package com.sky.core.player.sdk.data

import coroutines.CoroutineScope
import prefetch.PrefetchingEventListener

internal data class PrefetchingControllerArgs(
    val sessionItem: SessionItem,
    val prefetchingOptions: PrefetchingOptions,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val asyncCoroutineScope: CoroutineScope,
    val prefetchEventListener: PrefetchingEventListener? = null
)
