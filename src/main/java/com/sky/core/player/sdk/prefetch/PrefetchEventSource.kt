/*
 * Lets prefetching components subscribe a callback to one event type.
 */
package com.sky.core.player.sdk.prefetch

import com.comcast.helio.subscription.Event

internal interface PrefetchEventSource : PrefetchingComponent {
    fun <T: Event> subscribe(eventType: Class<T>, subscription: (T) -> Unit)
}
