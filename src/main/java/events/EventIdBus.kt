/*
 * Broadcasts event ids, replaying the latest one to each new collector.
 */
package events

import events.api.EventIdStream
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class EventIdBus : EventIdStream {

    private val events = MutableSharedFlow<String>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val sharedEvents: SharedFlow<String> = events.asSharedFlow()

    override fun emit(id: String) {
        // Drop-oldest overflow lets tryEmit always succeed without suspending; a slow collector
        // can miss ids overwritten before it reads them.
        events.tryEmit(id)
    }
}
