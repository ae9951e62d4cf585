package com.dortano.player.ui.gestures.core

import cast.ObserveCastStateUseCase
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.usecase.PlayerEventUseCase
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import playback.session2.PlaybackState

/**
 * Gesture event bus that will send and receive gesture events.
 */
public class GestureEventBusImpl(
    dispatcherProvider: DispatcherProvider,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
) : GestureEventBus {
    /**
     * Holds up to ten pending events. When it is full the oldest is dropped, so tryEmit never
     * fails and a burst keeps only its latest gestures.
     */
    private val eventChannel = MutableSharedFlow<GestureEvent>(
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Events are filtered and re-emitted on the dispatcher provider's default dispatcher
    private val gestureEvent = channelFlow {
        // Both state checks run once for each event, so an event is judged on the state at the
        // moment it is collected.
        eventChannel
            .asSharedFlow()
            .filterNot {
                // don't listen for events while the player is waiting OR is loading content OR is using Cast OR is using
                // Vpf
                when (observeSessionStatusUseCase().firstOrNull()) {
                    // While the player waits for content, including on Vpf, or is loading, the
                    // event is dropped. In any other state it is dropped only when Cast is
                    // connected.
                    PlaybackState.WAITING_FOR_CONTENT,
                    PlaybackState.WAITING_FOR_CONTENT_ON_VPF,
                    PlaybackState.LOADING,
                    -> true
                    else -> observeCastStateUseCase().first().isConnected
                }
            }
            .collect {
                send(it)
            }
    }.flowOn(dispatcherProvider.default())

    /**
     * The event is lost if nothing is collecting yet, because the shared flow has no replay.
     */
    override fun sendEvent(event: GestureEvent) {
        eventChannel.tryEmit(event)
    }

    override fun getEvents(): Flow<GestureEvent> = gestureEvent
}
