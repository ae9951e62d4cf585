package com.sky.core.player.sdk.prefetch

import com.comcast.helio.subscription.Event

/**
 * One player event subscription made on a prefetch: the prefetching player hands every event of
 * [eventType] to [onEvent] (see [PrefetchEventSource.subscribe]).
 */
class PrefetchPlayerEvent<T : Event>(
    val eventType: Class<T>,
    val onEvent: (T) -> Unit,
)
