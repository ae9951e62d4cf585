package com.dortano.player.ui.gestures.slide

import kotlinx.coroutines.flow.Flow

/**
 * Interface defining an event source for slide gestures.
 */
interface SlideEventSource {

    /**
     * Returns a flow of slide gesture events.
     *
     * @return A flow emitting SlideGestureEvent objects.
     */
    fun events(): Flow<SlideGestureEvent>
}
