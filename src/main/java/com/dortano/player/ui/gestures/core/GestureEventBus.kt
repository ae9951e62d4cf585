package com.dortano.player.ui.gestures.core

import kotlinx.coroutines.flow.Flow

/**
 * Gesture event bus that will send and receive gesture events.
 */
public interface GestureEventBus {

    /**
     * Send to event bus.
     *
     * @param event gesture that was performed.
     */
    public fun sendEvent(event: GestureEvent)

    /**
     * get the gesture events.
     *
     * @return the gesture events.
     */
    public fun getEvents(): Flow<GestureEvent>
}
